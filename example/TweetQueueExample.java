// Example: a CDK app with one TweetQueue. It synthesizes the stack and prints its template.
// Arguments: QUERY SECRET_ARN [INTERVAL_MIN]
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.gardevex.tweetqueue.TweetQueue;
import software.amazon.awscdk.core.App;
import software.amazon.awscdk.core.Stack;

/**
 * Both the query and the secret ARN are required, so with fewer than two arguments the program
 * exits with status 2 before any stack is built.
 */
public class TweetQueueExample {
    public static void main(final String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: TweetQueueExample QUERY SECRET_ARN [INTERVAL_MIN]");
            System.exit(2);
        }
        App app = new App();
        Stack stack = new Stack(app, "TweetQueueExample");
        TweetQueue.Builder.create(stack, "Tweets")
                .query(args[0])
                .secretArn(args[1])
                .intervalMin(args.length > 2 ? Integer.valueOf(args[2]) : null)
                .build();
        // Synthesis has to run after build() so the template includes the TweetQueue resources.
        // The stack is found again by its own name.
        Object template = app.synth().getStackByName(stack.getStackName()).getTemplate();
        System.out.println(new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(template));
    }
}

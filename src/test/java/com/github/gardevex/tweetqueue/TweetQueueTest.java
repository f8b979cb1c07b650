/*
 * These tests check the CloudFormation template that TweetQueue synthesizes. Each test builds a
 * fresh App and Stack, adds one construct, and turns the template's Resources section into a
 * Jackson tree through synth. The resource helper then picks out the single resource of a given
 * type along with its logical id. The first test sets every option and checks wiring by those ids
 * across the queue, table, function environment, IAM policy and schedule rule. The second test
 * leaves the optional settings out to check the defaults, and the third checks props validation
 * without synthesizing.
 */
package com.github.gardevex.tweetqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Map;
import org.junit.Test;
import software.amazon.awscdk.core.App;
import software.amazon.awscdk.core.Stack;

public class TweetQueueTest {
    private static final String SECRET = "arn:aws:secretsmanager:us-east-1:123456789012:secret:twitter";

    private static JsonNode synth(App app, Stack stack) {
        // valueToTree turns the template map into a JsonNode. get("Resources") would give null if
        // the section were absent.
        return new ObjectMapper().valueToTree(app.synth().getStackByName(stack.getStackName()).getTemplate()).get("Resources");
    }

    /** The one resource of this type, with its logical id. */
    private static Map.Entry<String, JsonNode> resource(JsonNode resources, String type) {
        Map.Entry<String, JsonNode> found = null;
        for (java.util.Iterator<Map.Entry<String, JsonNode>> it = resources.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            if (entry.getValue().get("Type").asText().equals(type)) {
                // This assertion fails the test when a second resource of the same type turns up,
                // so each type looked up must be unique. When nothing matches, the method returns
                // null and the caller's next dereference throws.
                assertEquals(null, found);
                found = entry;
            }
        }
        return found;
    }

    @Test
    public void definesQueueTableFunctionPolicyAndRule() {
        App app = new App();
        Stack stack = new Stack(app, "Tweets");
        TweetQueue.Builder.create(stack, "Queue").query("#awscdk").secretArn(SECRET)
                .intervalMin(5).retentionPeriodSec(3600).visibilityTimeoutSec(60).build();
        JsonNode resources = synth(app, stack);

        Map.Entry<String, JsonNode> queue = resource(resources, "AWS::SQS::Queue");
        // at() takes a JSON Pointer and returns a missing node rather than null. asInt() on a
        // missing node gives 0, so an absent property fails the equality check instead of
        // throwing.
        assertEquals(3600, queue.getValue().at("/Properties/MessageRetentionPeriod").asInt());
        assertEquals(60, queue.getValue().at("/Properties/VisibilityTimeout").asInt());
        Map.Entry<String, JsonNode> table = resource(resources, "AWS::DynamoDB::Table");
        assertEquals("id", table.getValue().at("/Properties/KeySchema/0/AttributeName").asText());

        Map.Entry<String, JsonNode> function = resource(resources, "AWS::Lambda::Function");
        // The test never sets a timeout, so this 300 checks the function's own setting.
        assertEquals(300, function.getValue().at("/Properties/Timeout").asInt());
        JsonNode env = function.getValue().at("/Properties/Environment/Variables");
        assertEquals("#awscdk", env.get("TWITTER_QUERY").asText());
        assertEquals(SECRET, env.get("CREDENTIALS_SECRET").asText());
        // A Ref to the queue's logical id shows that QUEUE_URL is wired to this exact queue.
        assertEquals(queue.getKey(), env.at("/QUEUE_URL/Ref").asText());
        assertEquals(table.getKey(), env.at("/CHECKPOINT_TABLE_NAME/Ref").asText());

        String policy = resource(resources, "AWS::IAM::Policy").getValue().toString();
        // The comparison runs against serialized JSON text, so it relies on the statement keys
        // appearing in the order Action, Effect, Resource.
        assertTrue(policy.contains("{\"Action\":\"secretsmanager:GetSecretValue\",\"Effect\":\"Allow\",\"Resource\":\"" + SECRET + "\"}"));
        assertTrue(policy.contains("sqs:SendMessage") && policy.contains("dynamodb:PutItem"));

        JsonNode rule = resource(resources, "AWS::Events::Rule").getValue();
        assertEquals("rate(5 minutes)", rule.at("/Properties/ScheduleExpression").asText());
        assertEquals(function.getKey(), rule.at("/Properties/Targets/0/Arn/Fn::GetAtt/0").asText());
    }

    @Test
    public void optionalsLeftOutPollEveryMinuteWithQueueDefaults() {
        App app = new App();
        Stack stack = new Stack(app, "Tweets");
        new TweetQueue(stack, "Queue", TweetQueueProps.builder().query("cdk").secretArn(SECRET).build());
        JsonNode resources = synth(app, stack);

        assertEquals("rate(1 minute)", resource(resources, "AWS::Events::Rule").getValue().at("/Properties/ScheduleExpression").asText());
        // A queue with no Properties means retention and visibility timeout stay at the SQS
        // defaults.
        assertFalse(resource(resources, "AWS::SQS::Queue").getValue().has("Properties"));
    }

    @Test
    public void propsWithoutQueryFail() {
        // The props builder rejects a missing query at build() time, before any construct exists.
        NullPointerException e = assertThrows(NullPointerException.class, () -> TweetQueueProps.builder().secretArn(SECRET).build());
        assertEquals("query is required", e.getMessage());
    }
}

/*
 * Describes the cdk-tweet-queue jsii module to the jsii runtime: its name, version and bundled
 * assembly tarball, the CDK modules it depends on, and how its type names map to Java classes.
 */
package com.github.gardevex.tweetqueue;

import java.util.Arrays;
import java.util.List;

import software.amazon.jsii.JsiiModule;

public final class $Module extends JsiiModule {
    public $Module() {
        super("cdk-tweet-queue", "1.0.3", $Module.class, "cdk-tweet-queue@1.0.3.jsii.tgz");
    }

    /**
     * Lists the AWS CDK jsii modules whose types this module's types depend on, so the runtime
     * loads them too.
     */
    @Override
    public List<Class<? extends JsiiModule>> getDependencies() {
        return Arrays.asList(
            software.amazon.awscdk.services.dynamodb.$Module.class,
            software.amazon.awscdk.services.events.$Module.class,
            software.amazon.awscdk.services.events.targets.$Module.class,
            software.amazon.awscdk.services.iam.$Module.class,
            software.amazon.awscdk.services.lambda.$Module.class,
            software.amazon.awscdk.services.sqs.$Module.class,
            software.amazon.awscdk.core.$Module.class
        );
    }

    @Override
    protected Class<?> resolveClass(final String fqn) throws ClassNotFoundException {
        // Only the two exported type names resolve; any other name throws ClassNotFoundException.
        switch (fqn) {
            case "cdk-tweet-queue.TweetQueue": return TweetQueue.class;
            case "cdk-tweet-queue.TweetQueueProps": return TweetQueueProps.class;
            default: throw new ClassNotFoundException("Unknown JSII type: " + fqn);
        }
    }
}

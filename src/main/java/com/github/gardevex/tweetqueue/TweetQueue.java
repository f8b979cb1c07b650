/*
 * Java binding for an SQS queue construct whose real construction is carried out by the jsii
 * engine; Builder collects props through a TweetQueueProps.Builder and then calls the public
 * constructor, which hands parent, id and props to the engine.
 */
package com.github.gardevex.tweetqueue;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import software.amazon.awscdk.core.Construct;
import software.amazon.jsii.Jsii;
import software.amazon.jsii.JsiiEngine;
import software.amazon.jsii.JsiiObjectRef;

@Jsii(module = $Module.class, fqn = "cdk-tweet-queue.TweetQueue")
public class TweetQueue extends software.amazon.awscdk.services.sqs.Queue {
    /**
     * Wraps an object the jsii runtime already holds, without creating a new one.
     */
    protected TweetQueue(final JsiiObjectRef objRef) {
        super(objRef);
    }

    protected TweetQueue(final InitializationMode initializationMode) {
        super(initializationMode);
    }

    public TweetQueue(final @NotNull Construct parent, final @NotNull String id, final @NotNull TweetQueueProps props) {
        // The base is built in JSII mode so no backing object exists yet; createNewObject then
        // makes it from the three arguments, each null-checked first so a missing one throws
        // NullPointerException naming it.
        super(InitializationMode.JSII);
        JsiiEngine.getInstance().createNewObject(this, new Object[] { Objects.requireNonNull(parent, "parent is required"), Objects.requireNonNull(id, "id is required"), Objects.requireNonNull(props, "props is required") });
    }

    public final static class Builder {
        private final Construct parent;
        private final String id;
        /**
         * Setters forward here; a missing query or secretArn is only caught when build() builds
         * the props.
         */
        private final TweetQueueProps.Builder props;

        public static Builder create(Construct parent, String id) {
            return new Builder(parent, id);
        }

        private Builder(final Construct parent, final String id) {
            this.parent = parent;
            this.id = id;
            this.props = new TweetQueueProps.Builder();
        }

        public Builder query(String query) {
            this.props.query(query);
            return this;
        }

        public Builder secretArn(String secretArn) {
            this.props.secretArn(secretArn);
            return this;
        }

        public Builder intervalMin(Number intervalMin) {
            this.props.intervalMin(intervalMin);
            return this;
        }

        public Builder retentionPeriodSec(Number retentionPeriodSec) {
            this.props.retentionPeriodSec(retentionPeriodSec);
            return this;
        }

        public Builder visibilityTimeoutSec(Number visibilityTimeoutSec) {
            this.props.visibilityTimeoutSec(visibilityTimeoutSec);
            return this;
        }

        public TweetQueue build() {
            // props.build() throws before the queue is created if query or secretArn is null.
            return new TweetQueue(
                this.parent,
                this.id,
                this.props.build()
            );
        }
    }
}

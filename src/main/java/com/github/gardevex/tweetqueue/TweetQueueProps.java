package com.github.gardevex.tweetqueue;

import software.amazon.jsii.Jsii;
import software.amazon.jsii.JsiiObject;
import software.amazon.jsii.JsiiObjectRef;
import software.amazon.jsii.JsiiSerializable;

/**
 * Settings for a TweetQueue. The query and secretArn are required; the three numeric settings are
 * optional and read as null when unset.
 */
@Jsii(module = $Module.class, fqn = "cdk-tweet-queue.TweetQueueProps")
@Jsii.Proxy(TweetQueueProps.Jsii$Proxy.class)
public interface TweetQueueProps extends JsiiSerializable {
    /**
     * @return The twitter search query.
     */
    java.lang.String getQuery();

    /**
     * 
     * @return The ARN of the secret holding the Twitter credentials.
     */
    java.lang.String getSecretArn();

    /**
     * 
     * @return How frequently to poll twitter (in minutes).
     */
    default java.lang.Number getIntervalMin() {
        // Null means not set, and such values are left out of the JSON form.
        return null;
    }

    /**
     * The number of seconds tweet messages will be kept in the queue.
     */
    default java.lang.Number getRetentionPeriodSec() {
        return null;
    }

    /**
     * The visibility timeout of the queue messages (in seconds).
     */
    default java.lang.Number getVisibilityTimeoutSec() {
        return null;
    }

    /**
     * @return a {@link Builder} of {@link TweetQueueProps}
     */
    static Builder builder() {
        return new Builder();
    }
    /**
     * A builder for {@link TweetQueueProps}
     */
    public static final class Builder {
        /**
         * Setters do no checks. A null query or secretArn is only caught when build() is called.
         */
        private java.lang.String query;
        private java.lang.String secretArn;
        private java.lang.Number intervalMin;
        private java.lang.Number retentionPeriodSec;
        private java.lang.Number visibilityTimeoutSec;
        /**
         * Sets the value of {@link TweetQueueProps#getQuery}
         * @param query The twitter search query. This parameter is required.
         * @return {@code this}
         */
        public Builder query(java.lang.String query) {
            this.query = query;
            return this;
        }

        /**
         * Sets the value of {@link TweetQueueProps#getSecretArn}
         * @param secretArn The ARN of the secret holding the Twitter credentials. This parameter is required.
         * @return {@code this}
         */
        public Builder secretArn(java.lang.String secretArn) {
            this.secretArn = secretArn;
            return this;
        }

        /**
         * Sets the value of {@link TweetQueueProps#getIntervalMin}
         * @param intervalMin How frequently to poll twitter (in minutes).
         * @return {@code this}
         */
        public Builder intervalMin(java.lang.Number intervalMin) {
            this.intervalMin = intervalMin;
            return this;
        }

        /**
         * Sets the value of {@link TweetQueueProps#getRetentionPeriodSec}
         * @param retentionPeriodSec The number of seconds tweet messages will be kept in the queue.
         * @return {@code this}
         */
        public Builder retentionPeriodSec(java.lang.Number retentionPeriodSec) {
            this.retentionPeriodSec = retentionPeriodSec;
            return this;
        }

        /**
         * Sets the value of {@link TweetQueueProps#getVisibilityTimeoutSec}
         * @param visibilityTimeoutSec The visibility timeout of the queue messages (in seconds).
         * @return {@code this}
         */
        public Builder visibilityTimeoutSec(java.lang.Number visibilityTimeoutSec) {
            this.visibilityTimeoutSec = visibilityTimeoutSec;
            return this;
        }

        /**
         * @return a newly built instance of {@link TweetQueueProps}
         */
        public TweetQueueProps build() {
            // Each call makes a new proxy from the current fields, so one builder can produce
            // several props objects.
            return new Jsii$Proxy(
                query,
                secretArn,
                intervalMin,
                retentionPeriodSec,
                visibilityTimeoutSec
            );
        }
    }
    /**
     * An implementation for {@link TweetQueueProps}
     */
    final class Jsii$Proxy extends JsiiObject implements TweetQueueProps {
        /**
         * Fields are fixed at construction. The equals and hashCode methods assume that query and
         * secretArn are non-null.
         */
        private final java.lang.String query;
        private final java.lang.String secretArn;
        private final java.lang.Number intervalMin;
        private final java.lang.Number retentionPeriodSec;
        private final java.lang.Number visibilityTimeoutSec;
        /**
         * Constructor that initializes the object based on literal property values passed by the {@link Builder}.
         */
        private Jsii$Proxy(final java.lang.String query, final java.lang.String secretArn, final java.lang.Number intervalMin, final java.lang.Number retentionPeriodSec, final java.lang.Number visibilityTimeoutSec) {
            super(InitializationMode.JSII);
            // The required values are checked here, so the message names the missing property.
            this.query = java.util.Objects.requireNonNull(query, "query is required");
            this.secretArn = java.util.Objects.requireNonNull(secretArn, "secretArn is required");
            this.intervalMin = intervalMin;
            this.retentionPeriodSec = retentionPeriodSec;
            this.visibilityTimeoutSec = visibilityTimeoutSec;
        }
        /**
         * Constructor that initializes the object based on values retrieved from the JsiiObject.
         */
        protected Jsii$Proxy(final JsiiObjectRef objRef) {
            super(objRef);
            // Reads each property back from the referenced object by its JSON key. These keys must
            // match the ones written in $jsii$toJson.
            this.query = jsiiGet("query", java.lang.String.class);
            this.secretArn = jsiiGet("secretArn", java.lang.String.class);
            this.intervalMin = jsiiGet("intervalMin", java.lang.Number.class);
            this.retentionPeriodSec = jsiiGet("retentionPeriodSec", java.lang.Number.class);
            this.visibilityTimeoutSec = jsiiGet("visibilityTimeoutSec", java.lang.Number.class);
        }

        @Override
        public java.lang.String getQuery() {
            return this.query;
        }

        @Override
        public java.lang.String getSecretArn() {
            return this.secretArn;
        }

        @Override
        public java.lang.Number getIntervalMin() {
            return this.intervalMin;
        }

        @Override
        public java.lang.Number getRetentionPeriodSec() {
            return this.retentionPeriodSec;
        }

        @Override
        public java.lang.Number getVisibilityTimeoutSec() {
            return this.visibilityTimeoutSec;
        }

        @Override
        @SuppressWarnings("unchecked")
        public com.fasterxml.jackson.databind.JsonNode $jsii$toJson() {
            // Wraps the fields as {"$jsii.struct": {"fqn": ..., "data": {...}}}. Required keys are
            // always written, and optional ones only when non-null. For example, query "a",
            // secretArn "b" and intervalMin 5 give data
            // {"query":"a","secretArn":"b","intervalMin":5}.
            final com.fasterxml.jackson.databind.ObjectMapper om = software.amazon.jsii.JsiiObjectMapper.INSTANCE;
            final com.fasterxml.jackson.databind.node.ObjectNode data = com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode();
            data.set("query", om.valueToTree(this.getQuery()));
            data.set("secretArn", om.valueToTree(this.getSecretArn()));
            if (this.getIntervalMin() != null) {
            data.set("intervalMin", om.valueToTree(this.getIntervalMin()));
            }
            if (this.getRetentionPeriodSec() != null) {
            data.set("retentionPeriodSec", om.valueToTree(this.getRetentionPeriodSec()));
            }
            if (this.getVisibilityTimeoutSec() != null) {
            data.set("visibilityTimeoutSec", om.valueToTree(this.getVisibilityTimeoutSec()));
            }
            final com.fasterxml.jackson.databind.node.ObjectNode struct = com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode();
            // Must equal the fqn in @Jsii and the case in $Module.resolveClass.
            struct.set("fqn", om.valueToTree("cdk-tweet-queue.TweetQueueProps"));
            struct.set("data", data);
            final com.fasterxml.jackson.databind.node.ObjectNode obj = com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode();
            obj.set("$jsii.struct", struct);
            return obj;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            // Requires the exact class, so another TweetQueueProps implementation with the same
            // values is never equal.
            if (o == null || getClass() != o.getClass()) return false;
            final Jsii$Proxy that = (Jsii$Proxy) o;
            if (!query.equals(that.query)) return false;
            if (!secretArn.equals(that.secretArn)) return false;
            // Numbers are compared with equals, so Integer 5 and Double 5.0 count as different
            // values.
            if (this.intervalMin != null ? !this.intervalMin.equals(that.intervalMin) : that.intervalMin != null) return false;
            if (this.retentionPeriodSec != null ? !this.retentionPeriodSec.equals(that.retentionPeriodSec) : that.retentionPeriodSec != null) return false;
            return this.visibilityTimeoutSec != null ? this.visibilityTimeoutSec.equals(that.visibilityTimeoutSec) : that.visibilityTimeoutSec == null;
        }

        @Override
        public int hashCode() {
            // Combines the same five fields that equals compares, with multiplier 31, and counts
            // an unset optional value as 0. Keep this in step with equals when adding a field.
            int result = this.query.hashCode();
            result = 31 * result + (this.secretArn.hashCode());
            result = 31 * result + (this.intervalMin != null ? this.intervalMin.hashCode() : 0);
            result = 31 * result + (this.retentionPeriodSec != null ? this.retentionPeriodSec.hashCode() : 0);
            result = 31 * result + (this.visibilityTimeoutSec != null ? this.visibilityTimeoutSec.hashCode() : 0);
            return result;
        }
    }
}

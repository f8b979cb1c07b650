import dynamodb = require('@aws-cdk/aws-dynamodb');
import events = require('@aws-cdk/aws-events');
import targets = require('@aws-cdk/aws-events-targets');
import iam = require('@aws-cdk/aws-iam');
import lambda = require('@aws-cdk/aws-lambda');
import sqs = require('@aws-cdk/aws-sqs');
import { Construct, Duration } from '@aws-cdk/core';
import path = require('path');

export interface TweetQueueProps {
  /**
   * The twitter search query.
   */
  readonly query: string;

  /**
   * The ARN of the secret holding the Twitter credentials.
   */
  readonly secretArn: string;

  /**
   * How frequently to poll twitter (in minutes).
   * @default 1
   */
  readonly intervalMin?: number;

  /**
   * The number of seconds tweet messages will be kept in the queue.
   * @default - SQS's default
   */
  readonly retentionPeriodSec?: number;

  /**
   * The visibility timeout of the queue messages (in seconds).
   * @default - SQS's default
   */
  readonly visibilityTimeoutSec?: number;
}

/**
 * An SQS queue that a poller function fills with the tweets that match a search query.
 */
export class TweetQueue extends sqs.Queue {
  constructor(parent: Construct, id: string, props: TweetQueueProps) {
    super(parent, id, {
      retentionPeriod: seconds(props.retentionPeriodSec),
      visibilityTimeout: seconds(props.visibilityTimeoutSec),
    });

    const interval = Duration.minutes(props.intervalMin ?? 1);

    const checkpoints = new dynamodb.Table(this, 'CheckpointTable', {
      partitionKey: { name: 'id', type: dynamodb.AttributeType.STRING },
    });

    const poller = new lambda.Function(this, 'Poller', {
      code: lambda.Code.fromAsset(path.join(__dirname, 'poller')),
      handler: 'index.handler',
      runtime: lambda.Runtime.NODEJS_12_X,
      timeout: interval,
      environment: {
        TWITTER_QUERY: props.query,
        CREDENTIALS_SECRET: props.secretArn,
        QUEUE_URL: this.queueUrl,
        CHECKPOINT_TABLE_NAME: checkpoints.tableName,
      },
    });

    poller.addToRolePolicy(new iam.PolicyStatement({
      actions: ['secretsmanager:GetSecretValue'],
      resources: [props.secretArn],
    }));
    this.grantSendMessages(poller);
    checkpoints.grantReadWriteData(poller);

    new events.Rule(this, 'PollingSchedule', {
      schedule: events.Schedule.rate(interval),
      targets: [new targets.LambdaFunction(poller)],
    });
  }
}

function seconds(value?: number) {
  return value === undefined ? undefined : Duration.seconds(value);
}

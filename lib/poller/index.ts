import { DynamoDB, SecretsManager, SQS } from 'aws-sdk';
import http = require('http');
import https = require('https');
import { URL, URLSearchParams } from 'url';

interface Tweet {
  readonly id_str: string;
}

/**
 * Invoked on the TweetQueue's schedule: queues the tweets that match TWITTER_QUERY since the
 * checkpoint in CHECKPOINT_TABLE_NAME, then moves the checkpoint to the newest of them.
 */
export async function handler(): Promise<void> {
  const env = process.env;
  const query = env.TWITTER_QUERY!;
  const table = env.CHECKPOINT_TABLE_NAME!;
  const api = env.TWITTER_API_URL || 'https://api.twitter.com';

  const secret = await new SecretsManager().getSecretValue({ SecretId: env.CREDENTIALS_SECRET! }).promise();
  const credentials = JSON.parse(secret.SecretString!);
  const basic = Buffer.from(`${credentials.consumer_key}:${credentials.consumer_secret}`).toString('base64');
  const token = await request(`${api}/oauth2/token`, 'POST', `Basic ${basic}`, 'grant_type=client_credentials');

  const dynamodb = new DynamoDB();
  const checkpoint = await dynamodb.getItem({ TableName: table, Key: { id: { S: query } } }).promise();
  const search = new URLSearchParams({ q: query, count: '100', result_type: 'recent' });
  const sinceId = checkpoint.Item?.since_id?.S;
  if (sinceId) {
    search.set('since_id', sinceId);
  }
  const tweets: Tweet[] = (await request(`${api}/1.1/search/tweets.json?${search}`, 'GET', `Bearer ${token.access_token}`)).statuses;

  const sqs = new SQS();
  for (let i = 0; i < tweets.length; i += 10) {
    const entries = tweets.slice(i, i + 10).map((tweet, n) => ({ Id: `${n}`, MessageBody: JSON.stringify(tweet) }));
    const sent = await sqs.sendMessageBatch({ QueueUrl: env.QUEUE_URL!, Entries: entries }).promise();
    if (sent.Failed.length > 0) {
      throw new Error(`SendMessageBatch failed: ${JSON.stringify(sent.Failed)}`);
    }
  }

  if (tweets.length > 0) {
    const newest = tweets.map(tweet => tweet.id_str).reduce((a, b) => (isNewer(b, a) ? b : a));
    await dynamodb.putItem({ TableName: table, Item: { id: { S: query }, since_id: { S: newest } } }).promise();
  }
}

/** Tweet ids exceed a JavaScript number: compare their digit strings. */
function isNewer(id: string, than: string) {
  return id.length !== than.length ? id.length > than.length : id > than;
}

function request(url: string, method: string, authorization: string, body?: string): Promise<any> {
  const target = new URL(url);
  const headers = { 'authorization': authorization, 'content-type': 'application/x-www-form-urlencoded;charset=UTF-8' };
  return new Promise<string>((resolve, reject) => {
    const req = (target.protocol === 'http:' ? http : https).request(target, { method, headers }, res => {
      let text = '';
      res.setEncoding('utf8');
      res.on('data', chunk => text += chunk);
      res.on('end', () => {
        if (res.statusCode! < 200 || res.statusCode! >= 300) {
          reject(new Error(`${method} ${target.pathname} answered ${res.statusCode}: ${text}`));
        } else {
          resolve(text);
        }
      });
    });
    req.on('error', reject);
    req.end(body);
  }).then(text => JSON.parse(text));
}

// STAND-IN for Twitter and AWS, for local runs and tests only: one HTTP server on 127.0.0.1 that
// answers Twitter's POST /oauth2/token and GET /1.1/search/tweets.json and, as aws-sdk v2 sends them
// (X-Amz-Target), Secrets Manager GetSecretValue, DynamoDB GetItem and PutItem (items keyed by `id`,
// as the TweetQueue's table is) and SQS SendMessageBatch, over state in memory that its caller reads.
// `node stubs/twitter-aws.js QUERY TWEETS.json` plays Lambda's part: it invokes the poller once on
// the stand-in and prints the messages queued and the checkpoint.
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const http = require('http');
const path = require('path');

/** Starts the stand-in for a Twitter app with these credentials and tweets. */
async function start(credentials, tweets) {
  const state = { credentials, secretString: JSON.stringify(credentials), tweets, tokens: new Set(), items: {}, messages: [] };
  const server = http.createServer((req, res) => {
    let body = '';
    req.on('data', chunk => body += chunk);
    req.on('end', () => {
      const [status, answer] = route(state, req, body);
      res.writeHead(status, { 'content-type': 'application/json' }).end(JSON.stringify(answer));
    });
  });
  await new Promise(resolve => server.listen(0, '127.0.0.1', resolve));
  const url = `http://127.0.0.1:${server.address().port}`;
  return { state, close: () => server.close(), invoke: query => invoke(url, query) };
}

/** Gives the poller the environment that a TweetQueue gives its function, pointed at the stand-in, and runs it once. */
function invoke(url, query) {
  Object.assign(process.env, {
    TWITTER_QUERY: query, CREDENTIALS_SECRET: 'arn:aws:secretsmanager:us-east-1:000000000000:secret:twitter',
    QUEUE_URL: `${url}/000000000000/tweets`, CHECKPOINT_TABLE_NAME: 'checkpoints',
    TWITTER_API_URL: url, AWS_REGION: 'us-east-1', AWS_ACCESS_KEY_ID: 'stand-in', AWS_SECRET_ACCESS_KEY: 'stand-in',
    AWS_SDK_JS_SUPPRESS_MAINTENANCE_MODE_MESSAGE: '1',
  });
  require('aws-sdk').config.update({ endpoint: url });
  return require(path.join(__dirname, '..', 'lib', 'poller')).handler();
}

function route(state, req, body) {
  const url = new URL(req.url, 'http://127.0.0.1');
  const authorization = req.headers.authorization || '';
  if (url.pathname === '/oauth2/token') {
    const app = `Basic ${Buffer.from(`${state.credentials.consumer_key}:${state.credentials.consumer_secret}`).toString('base64')}`;
    if (authorization !== app || new URLSearchParams(body).get('grant_type') !== 'client_credentials') {
      return [403, { errors: [{ code: 99, message: 'Unable to verify your credentials' }] }];
    }
    const token = crypto.randomBytes(16).toString('hex');
    state.tokens.add(token);
    return [200, { token_type: 'bearer', access_token: token }];
  }
  if (url.pathname === '/1.1/search/tweets.json') {
    if (!state.tokens.has(authorization.replace(/^Bearer /, ''))) {
      return [401, { errors: [{ code: 89, message: 'Invalid or expired token.' }] }];
    }
    const query = url.searchParams.get('q').toLowerCase();
    const since = url.searchParams.get('since_id') || '';
    const statuses = state.tweets
      .filter(tweet => tweet.text.toLowerCase().includes(query) && isNewer(tweet.id_str, since))
      .sort((a, b) => (isNewer(a.id_str, b.id_str) ? -1 : 1))
      .slice(0, Number(url.searchParams.get('count') || 15));
    return [200, { statuses }];
  }
  const input = JSON.parse(body || '{}');
  switch (req.headers['x-amz-target']) {
    case 'secretsmanager.GetSecretValue':
      return [200, { ARN: input.SecretId, SecretString: state.secretString }];
    case 'DynamoDB_20120810.GetItem':
      return [200, state.items[input.Key.id.S] ? { Item: state.items[input.Key.id.S] } : {}];
    case 'DynamoDB_20120810.PutItem':
      state.items[input.Item.id.S] = input.Item;
      return [200, {}];
    case 'AmazonSQS.SendMessageBatch':
      if (input.Entries.length > 10) {
        return awsError('AWS.SimpleQueueService.TooManyEntriesInBatchRequest', 'Maximum number of entries per request are 10.');
      }
      return [200, {
        Successful: input.Entries.map(entry => {
          const message = { MessageId: crypto.randomUUID(), Body: entry.MessageBody };
          state.messages.push(message);
          return { Id: entry.Id, MessageId: message.MessageId, MD5OfMessageBody: crypto.createHash('md5').update(entry.MessageBody).digest('hex') };
        }),
        Failed: [],
      }];
    default:
      return awsError('UnknownOperationException', `${req.method} ${url.pathname}`);
  }
}

function awsError(type, message) {
  return [400, { __type: type, message }];
}

function isNewer(id, than) {
  return id.length !== than.length ? id.length > than.length : id > than;
}

module.exports = { start };

if (require.main === module) {
  const [query, file] = process.argv.slice(2);
  const credentials = { consumer_key: 'stand-in-key', consumer_secret: 'stand-in-secret' };
  start(credentials, JSON.parse(fs.readFileSync(file, 'utf8'))).then(async standIn => {
    try {
      await standIn.invoke(query);
      standIn.state.messages.forEach(message => console.log(`message ${message.MessageId}: ${message.Body}`));
      console.log(`checkpoint: ${standIn.state.items[query] ? standIn.state.items[query].since_id.S : 'none'}`);
    } finally {
      standIn.close();
    }
  }).catch(error => {
    console.error(error.message);
    process.exitCode = 1;
  });
}

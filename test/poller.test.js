'use strict';
const assert = require('assert');
const test = require('node:test');
const { start } = require('../stubs/twitter-aws');

const credentials = { consumer_key: 'key', consumer_secret: 'secret' };
const tweet = (id_str, text) => ({ id_str, text, user: { screen_name: 'someone' } });

test('queues each matching tweet once, checkpoints the greatest id, then queues only newer ones', async () => {
  const matching = Array.from({ length: 11 }, (_, n) => tweet(`11000000000000000${10 + n}`, `Hello #CDK ${n}`));
  const tweets = [...matching, tweet('999999999999999999', 'the cdk again'), tweet('1200000000000000000', 'lunch')];
  const standIn = await start(credentials, tweets);
  try {
    await standIn.invoke('cdk');
    const queued = standIn.state.messages.map(message => JSON.parse(message.Body).id_str).sort();
    assert.deepStrictEqual(queued, [...matching.map(t => t.id_str), '999999999999999999'].sort());
    assert.strictEqual(standIn.state.items.cdk.since_id.S, '1100000000000000020');

    tweets.push(tweet('1100000000000000021', 'newer CDK news'), tweet('1100000000000000022', 'not it'));
    standIn.state.messages.length = 0;
    await standIn.invoke('cdk');
    assert.deepStrictEqual(standIn.state.messages.map(message => JSON.parse(message.Body)), [tweets[13]]);
    assert.strictEqual(standIn.state.items.cdk.since_id.S, '1100000000000000021');
  } finally {
    standIn.close();
  }
});

test('a wrong consumer secret rejects and queues nothing', async () => {
  const standIn = await start(credentials, [tweet('1', 'cdk')]);
  try {
    standIn.state.secretString = JSON.stringify({ ...credentials, consumer_secret: 'wrong' });
    await assert.rejects(standIn.invoke('cdk'), /oauth2\/token answered 403/);
    assert.deepStrictEqual(standIn.state.messages, []);
    assert.strictEqual(standIn.state.items.cdk, undefined);
  } finally {
    standIn.close();
  }
});

// Stand-in for the forum's publishing service, part of ForumServer: topics published or edited
// from the publish screen with their pictures and votes, the votes created for them, and topic
// profiles, kept on the ForumBoard.
package stubs.forum;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

final class ForumPublishing {
    private ForumPublishing() {
    }

    /** Runs one publishing action for the player; null when the method is not one. */
    static JsonObject handle(ForumBoard board, String method, Map<String, String> form, String player) {
        switch (method) {
            case "client.jgw.forum.topic.publish":
                long tid = board.addTopic(player, form.get("title"), form.get("content"));
                carry(board.topics.get(tid), form);
                return withId("postId", tid);
            case "client.jgw.forum.topic.update":
                return update(board, form, player);
            case "client.jfas.forum.vote.create":
                return withId("voteId", board.addVote(JsonParser.parseString(form.get("voteInfo")).getAsJsonObject()));
            case "client.jgw.forum.topic.profiles":
                return profile(board, form);
            default:
                return null;
        }
    }

    /** Only the author edits a topic; its replies stay. */
    private static JsonObject update(ForumBoard board, Map<String, String> form, String player) {
        long tid = Long.parseLong(form.get("tid"));
        ForumBoard.Item topic = board.topics.get(tid);
        if (topic == null || !topic.author.equals(player)) {
            return ForumServer.rtn(topic == null ? ForumBoard.NOT_FOUND : ForumBoard.NOT_OWNER);
        }
        ForumBoard.Item edited = new ForumBoard.Item(tid, 0, player, form.get("title"), form.get("content"));
        carry(edited, form);
        board.topics.put(tid, edited);
        return withId("postId", tid);
    }

    /** The topic keeps its media type, pictures (file ids) and votes as the publish screen sent them. */
    private static void carry(ForumBoard.Item topic, Map<String, String> form) {
        List<Long> mediaType = ForumBoard.idList(form.get("mediaType"));
        topic.mediaType = mediaType.isEmpty() ? 0 : mediaType.get(0).intValue();
        topic.images.addAll(ForumBoard.idList(form.get("attachment")));
        topic.votes.addAll(ForumBoard.idList(form.get("votes")));
    }

    private static JsonObject profile(ForumBoard board, Map<String, String> form) {
        ForumBoard.Item topic = board.topics.get(Long.parseLong(form.get("tid")));
        if (topic == null) {
            return ForumServer.rtn(ForumBoard.NOT_FOUND);
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("userId", topic.author);
        profile.addProperty("appId", form.get("appId"));
        JsonObject answer = ForumServer.rtn(0);
        answer.add("topicProfiles", profile);
        return answer;
    }

    private static JsonObject withId(String name, long id) {
        JsonObject answer = ForumServer.rtn(0);
        answer.addProperty(name, id);
        return answer;
    }
}

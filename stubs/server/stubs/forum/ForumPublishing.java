// Stand-in for the forum's publishing service, part of ForumServer: topics published or edited
// from the publish screen, the votes created for them, and topic profiles, kept on the ForumBoard.
package stubs.forum;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class ForumPublishing {
    private ForumPublishing() {
    }

    /** Runs one publishing action for the player; null when the method is not one. */
    static JsonObject handle(ForumBoard board, String method, Map<String, String> form, String player) {
        switch (method) {
            case "client.jgw.forum.topic.publish":
                return withId("postId", board.addTopic(player, form.get("title"), form.get("content")));
            case "client.jgw.forum.topic.update":
                return update(board, form, player);
            case "client.jfas.forum.vote.create":
                JsonObject voteInfo = JsonParser.parseString(form.get("voteInfo")).getAsJsonObject();
                return withId("voteId", board.addVote(voteInfo.getAsJsonArray("voteOptions").size()));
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
        board.topics.put(tid, new ForumBoard.Item(tid, 0, player, form.get("title"), form.get("content")));
        return withId("postId", tid);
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

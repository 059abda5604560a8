// Stand-in for the forum's content service, part of ForumServer: topics, their replies (posts),
// the comments on posts, likes, the pictures (upload file ids) and votes an item carries, kept in
// memory and changed by the forum actions the SDK sends (reply, comment, like, delete, vote).
package stubs.forum;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

final class ForumBoard {
    /** Answers the SDK tells apart: an unknown id, another player's item, a second vote. */
    static final int NOT_FOUND = 404;

    static final int NOT_OWNER = 403;

    static final int ALREADY_VOTED = 400008;

    private final AtomicLong ids = new AtomicLong(1000);

    final Map<Long, Item> topics = new ConcurrentHashMap<>();

    final Map<Long, Item> posts = new ConcurrentHashMap<>();

    final Map<Long, Item> comments = new ConcurrentHashMap<>();

    private final Map<Long, Vote> votes = new ConcurrentHashMap<>();

    /** A topic, post or comment: its author (account token), text and the item it belongs to. */
    static final class Item {
        final long id;

        final long parent;

        final String author;

        final String title;

        final String content;

        final long createTime = System.currentTimeMillis();

        final Set<String> likers = ConcurrentHashMap.newKeySet();

        /** Upload file ids of its pictures, ids of its votes, and a topic's media type (2 a moment). */
        final List<Long> images = new CopyOnWriteArrayList<>();

        final List<Long> votes = new CopyOnWriteArrayList<>();

        int mediaType;

        Item(long id, long parent, String author, String title, String content) {
            this.id = id;
            this.parent = parent;
            this.author = author;
            this.title = title;
            this.content = content;
        }
    }

    /** A vote: its info as the vote screen sent it (options given ids), and each option's voters. */
    private static final class Vote {
        final JsonObject info;

        final Map<Long, Set<String>> voters = new LinkedHashMap<>();

        Vote(JsonObject info) {
            this.info = info;
        }
    }

    long addTopic(String author, String title, String content) {
        long tid = ids.incrementAndGet();
        topics.put(tid, new Item(tid, 0, author, title, content));
        return tid;
    }

    /** Keeps a vote from its info ("voteOptions" and the rest); answers its id. */
    long addVote(JsonObject info) {
        long voteId = ids.incrementAndGet();
        Vote vote = new Vote(info);
        for (JsonElement option : info.getAsJsonArray("voteOptions")) {
            long optionId = ids.incrementAndGet();
            option.getAsJsonObject().addProperty("voteOptionId", optionId);
            vote.voters.put(optionId, ConcurrentHashMap.newKeySet());
        }
        votes.put(voteId, vote);
        return voteId;
    }

    /** The vote as the player sees it (info, result and whether they started it), or null. */
    JsonObject voteDetail(long voteId, String player) {
        Vote vote = votes.get(voteId);
        if (vote == null) {
            return null;
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("voteId", voteId);
        detail.add("voteInfo", vote.info);
        detail.add("voteResult", result(voteId, vote, player));
        return detail;
    }

    List<Long> voteOptions(long voteId) {
        return new ArrayList<>(votes.get(voteId).voters.keySet());
    }

    /** Runs one forum action for the player; null when the method is not a forum action. */
    JsonObject handle(String method, Map<String, String> form, String player) {
        switch (method) {
            case "client.jgw.forum.topic.post":
                return add(posts, topics, form.get("tid"), player, form, "postId");
            case "client.jgw.forum.post.comment":
                return add(comments, posts, form.get("pid"), player, form, "commentId");
            case "client.jgw.forum.post.like":
                return like(form, player);
            case "client.jgw.forum.topic.delete":
                return delete(topics, form.get("tid"), player);
            case "client.jgw.forum.post.delete":
                return delete(posts, form.get("pid"), player);
            case "client.jgw.forum.comment.delete":
                return delete(comments, form.get("cid"), player);
            case "client.jfas.forum.vote.join":
                return joinVote(form, player);
            case "client.jfas.forum.vote.delete":
                return ForumServer.rtn(votes.remove(number(form.get("voteId"))) == null ? NOT_FOUND : 0);
            default:
                return null;
        }
    }

    private JsonObject add(Map<Long, Item> items, Map<Long, Item> parents, String parentId, String player,
        Map<String, String> form, String idName) {
        Item parent = parents.get(number(parentId));
        if (parent == null) {
            return ForumServer.rtn(NOT_FOUND);
        }
        long id = ids.incrementAndGet();
        Item item = new Item(id, parent.id, player, "", form.get("content"));
        item.images.addAll(idList(form.get("attachment")));
        items.put(id, item);
        JsonObject answer = ForumServer.rtn(0);
        answer.addProperty(idName, id);
        return answer;
    }

    private JsonObject like(Map<String, String> form, String player) {
        Item item = ("1".equals(form.get("dataType")) ? posts : topics).get(number(form.get("dataId")));
        if (item == null) {
            return ForumServer.rtn(NOT_FOUND);
        }
        if ("0".equals(form.get("oper"))) {
            item.likers.add(player);
        } else {
            item.likers.remove(player);
        }
        return ForumServer.rtn(0);
    }

    /** Only the author deletes; a topic takes its posts and their comments with it. */
    private JsonObject delete(Map<Long, Item> items, String id, String player) {
        Item item = items.get(number(id));
        if (item == null) {
            return ForumServer.rtn(NOT_FOUND);
        }
        if (!item.author.equals(player)) {
            return ForumServer.rtn(NOT_OWNER);
        }
        items.remove(item.id);
        posts.values().removeIf(post -> !topics.containsKey(post.parent));
        comments.values().removeIf(comment -> !posts.containsKey(comment.parent));
        return ForumServer.rtn(0);
    }

    private JsonObject joinVote(Map<String, String> form, String player) {
        long voteId = number(form.get("voteId"));
        Vote vote = votes.get(voteId);
        if (vote == null) {
            return ForumServer.rtn(NOT_FOUND);
        }
        synchronized (vote) {
            if (vote.voters.values().stream().anyMatch(voters -> voters.contains(player))) {
                return ForumServer.rtn(ALREADY_VOTED);
            }
            for (String option : form.getOrDefault("voIds", "").split(",")) {
                Set<String> voters = vote.voters.get(number(option));
                if (voters == null) {
                    return ForumServer.rtn(NOT_FOUND);
                }
                voters.add(player);
            }
            JsonObject answer = ForumServer.rtn(0);
            answer.add("voteResult", result(voteId, vote, player));
            return answer;
        }
    }

    private static JsonObject result(long voteId, Vote vote, String player) {
        synchronized (vote) {
            JsonObject result = new JsonObject();
            result.addProperty("voteId", voteId);
            boolean joined = vote.voters.values().stream().anyMatch(voters -> voters.contains(player));
            result.addProperty("join", joined ? 1 : 0);
            JsonArray options = new JsonArray();
            long totalVotes = 0;
            Set<String> allVoters = ConcurrentHashMap.newKeySet();
            for (Map.Entry<Long, Set<String>> entry : vote.voters.entrySet()) {
                JsonObject option = new JsonObject();
                option.addProperty("voId", entry.getKey());
                option.addProperty("votes", entry.getValue().size());
                option.addProperty("voters", entry.getValue().size());
                option.addProperty("selfVote", entry.getValue().contains(player) ? 1 : 0);
                options.add(option);
                totalVotes += entry.getValue().size();
                allVoters.addAll(entry.getValue());
            }
            result.addProperty("totalVotes", totalVotes);
            result.addProperty("totalVoters", allVoters.size());
            result.add("voResultList", options);
            return result;
        }
    }

    /** The ids of a comma separated list ("12,34"); none for an empty one. */
    static List<Long> idList(String ids) {
        List<Long> list = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) {
            if (number(id) >= 0) {
                list.add(number(id));
            }
        }
        return list;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}

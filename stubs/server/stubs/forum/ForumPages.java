// Stand-in for the forum's layout service, part of ForumServer: the page and list data of the
// forum screens (plate, topic, reply, search), built from the board's topics, replies and
// comments in the card data format the SDK's cards read. The screen is told by the request's
// businessParam: a keyword (search), a pid (reply), a tid (topic), else the plate.
package stubs.forum;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class ForumPages {
    private static final int PAGE_SIZE = 15;

    private final ForumBoard board;

    ForumPages(ForumBoard board) {
        this.board = board;
    }

    JsonObject answer(Map<String, String> form) {
        JsonObject biz = JsonParser.parseString(form.getOrDefault("businessParam", "{}")).getAsJsonObject();
        boolean isPage = "client.gs.forum.page.get".equals(form.get("method"));
        String player = form.getOrDefault("accessToken", "");
        JsonArray children = new JsonArray();
        JsonObject cardSet;
        if (biz.has("keyword")) {
            cardSet = search(text(biz, "keyword"), (int) number(text(biz, "page")), player);
        } else if (biz.has("pid")) {
            ForumBoard.Item post = board.posts.get(number(text(biz, "pid")));
            if (post == null) {
                return ForumServer.rtn(ForumBoard.NOT_FOUND);
            }
            replyHeader(children, post, player);
            cardSet = list("commentCardSet", "commentDetailCard", "commentPageInfo", children(board.comments, post.id),
                text(biz, "offset"), comment -> commentItem(comment));
        } else if (biz.has("tid")) {
            ForumBoard.Item topic = board.topics.get(number(text(biz, "tid")));
            if (topic == null) {
                return ForumServer.rtn(ForumBoard.NOT_FOUND);
            }
            topicHeader(children, topic, player);
            List<ForumBoard.Item> posts = children(board.posts, topic.id);
            if ("1".equals(text(biz, "sort"))) {
                posts.sort(Comparator.comparingLong((ForumBoard.Item post) -> post.id).reversed());
            }
            cardSet = list("postCardSet", "commentCard", "postPageInfo", posts, text(biz, "offset"),
                post -> postItem(post, player));
        } else {
            children.add(element("titlecard", "pageType", "platePage"));
            List<ForumBoard.Item> topics = new ArrayList<>(board.topics.values());
            topics.sort(Comparator.comparingLong((ForumBoard.Item topic) -> topic.id).reversed());
            cardSet = list("topicCardSet", "playerCard", "topicPageInfo", topics, text(biz, "offset"),
                topic -> topicItem(topic));
        }
        JsonObject answer = new JsonObject();
        JsonObject ret = new JsonObject();
        ret.addProperty("code", 0);
        ret.addProperty("msg", "ok");
        answer.add("ret", ret);
        JsonArray layoutData = new JsonArray();
        layoutData.add(cardSet);
        if (!isPage) {
            answer.add("layoutData", layoutData);
            return answer;
        }
        JsonObject scope = new JsonObject();
        scope.addProperty("dataId", cardSet.get("dataId").getAsString());
        scope.add("layoutData", layoutData);
        JsonObject returnCode = new JsonObject();
        returnCode.addProperty("returnCode", "0");
        JsonObject cardScope = new JsonObject();
        cardScope.add("data", array(returnCode));
        JsonObject data = new JsonObject();
        data.add("cardListScope", scope);
        data.add("cardScope", cardScope);
        JsonObject page = new JsonObject();
        page.add("children", children);
        page.add("data", data);
        answer.add("pages", array(page));
        return answer;
    }

    /** One list page from the offset (an index, empty for the first page), wrapped as the SDK unwraps it. */
    private static JsonObject list(String dataId, String type, String pageInfoKey, List<ForumBoard.Item> items,
        String offset, java.util.function.Function<ForumBoard.Item, JsonObject> toItem) {
        int from = (int) Math.max(0, number(offset));
        int to = Math.min(items.size(), from + PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (ForumBoard.Item item : items.subList(Math.min(from, to), to)) {
            list.add(toItem.apply(item));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.add("list", list);
        pageInfo.addProperty("hasNext", to < items.size() ? 1 : 0);
        pageInfo.addProperty("offset", String.valueOf(to));
        JsonObject wrapper = new JsonObject();
        wrapper.add(pageInfoKey, pageInfo);
        JsonObject cardSet = new JsonObject();
        cardSet.addProperty("type", type);
        cardSet.addProperty("dataId", dataId);
        cardSet.add("data", array(wrapper));
        return cardSet;
    }

    private JsonObject search(String keyword, int page, String player) {
        String lower = keyword.toLowerCase(Locale.ROOT);
        List<ForumBoard.Item> found = board.topics.values().stream()
            .filter(topic -> (topic.title + " " + topic.content).toLowerCase(Locale.ROOT).contains(lower))
            .sorted(Comparator.comparingLong((ForumBoard.Item topic) -> topic.id).reversed())
            .collect(Collectors.toList());
        JsonArray items = new JsonArray();
        for (ForumBoard.Item topic : found.subList(Math.min(found.size(), page * PAGE_SIZE),
            Math.min(found.size(), page * PAGE_SIZE + PAGE_SIZE))) {
            items.add(topicItem(topic));
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("searchPageInfo", items);
        JsonObject cardSet = new JsonObject();
        cardSet.addProperty("type", "playerCard");
        cardSet.addProperty("dataId", "searchCardSet");
        cardSet.add("data", array(wrapper));
        return cardSet;
    }

    private void topicHeader(JsonArray children, ForumBoard.Item topic, String player) {
        int replies = children(board.posts, topic.id).size();
        JsonObject title = element("titlecard", "pageType", "topicPage");
        title.addProperty("tid", topic.id);
        title.addProperty("comments", replies);
        children.add(title);
        JsonObject ubb = element("ubbcard", "title", topic.title);
        ubb.addProperty("tid", topic.id);
        ubb.addProperty("content", topic.content);
        ubb.addProperty("profileContent", topic.content);
        children.add(ubb);
        JsonObject sort = element("sortCard", "pageType", "topic");
        sort.addProperty("comments", replies);
        children.add(sort);
        JsonObject input = element("topicReplyInputCard", "tid", String.valueOf(topic.id));
        input.addProperty("likes", topic.likers.size());
        input.addProperty("replies", replies);
        input.addProperty("comments", replies);
        input.addProperty("isLiked", topic.likers.contains(player) ? 1 : 0);
        children.add(input);
    }

    private void replyHeader(JsonArray children, ForumBoard.Item post, String player) {
        int comments = children(board.comments, post.id).size();
        JsonObject title = element("titlecard", "pageType", "replyPage");
        title.addProperty("pid", post.id);
        title.addProperty("tid", post.parent);
        title.addProperty("comments", comments);
        children.add(title);
        JsonObject floor = element("commentPlayerWithFloorCard", "displayName", name(post.author));
        floor.addProperty("pid", post.id);
        floor.addProperty("userId", post.author);
        floor.addProperty("floor", children(board.posts, post.parent).indexOf(post) + 1);
        floor.addProperty("dateline", post.createTime);
        children.add(floor);
        JsonObject postCard = element("postCard", "pid", String.valueOf(post.id));
        postCard.addProperty("likes", post.likers.size());
        postCard.addProperty("isLiked", post.likers.contains(player) ? 1 : 0);
        children.add(postCard);
        JsonObject sort = element("sortCard", "pageType", "reply");
        sort.addProperty("comments", comments);
        children.add(sort);
        JsonObject input = element("commentsReplyInputCard", "pid", String.valueOf(post.id));
        input.addProperty("tid", String.valueOf(post.parent));
        input.addProperty("comments", comments);
        children.add(input);
    }

    private static JsonObject topicItem(ForumBoard.Item topic) {
        JsonObject item = new JsonObject();
        item.addProperty("tid", topic.id);
        item.addProperty("title", topic.title);
        item.addProperty("name", name(topic.author));
        item.addProperty("type", "plate");
        item.addProperty("createTime", topic.createTime);
        item.addProperty("updateTime", topic.createTime);
        item.addProperty("likes", topic.likers.size());
        return item;
    }

    private JsonObject postItem(ForumBoard.Item post, String player) {
        List<ForumBoard.Item> comments = children(board.comments, post.id);
        JsonArray preview = new JsonArray();
        for (ForumBoard.Item comment : comments.subList(0, Math.min(2, comments.size()))) {
            JsonObject user = new JsonObject();
            user.addProperty("name", name(comment.author));
            JsonObject line = new JsonObject();
            line.addProperty("content", comment.content);
            line.add("user", user);
            preview.add(line);
        }
        JsonObject item = new JsonObject();
        item.addProperty("pid", String.valueOf(post.id));
        item.addProperty("content", post.content);
        item.addProperty("userId", post.author);
        item.addProperty("displayName", name(post.author));
        item.addProperty("comments", comments.size());
        item.add("commentList", preview);
        item.addProperty("likes", post.likers.size());
        item.addProperty("isLiked", post.likers.contains(player) ? 1 : 0);
        return item;
    }

    private static JsonObject commentItem(ForumBoard.Item comment) {
        JsonObject item = new JsonObject();
        item.addProperty("cid", comment.id);
        item.addProperty("content", comment.content);
        item.addProperty("nickName", name(comment.author));
        item.addProperty("userName", name(comment.author));
        item.addProperty("userId", comment.author);
        return item;
    }

    private static List<ForumBoard.Item> children(Map<Long, ForumBoard.Item> items, long parent) {
        return items.values().stream().filter(item -> item.parent == parent)
            .sorted(Comparator.comparingLong(item -> item.id)).collect(Collectors.toList());
    }

    /** The name a player shows under, as the open platform's user info gives it. */
    private static String name(String accountToken) {
        return "Player " + Integer.toHexString(accountToken.hashCode());
    }

    private static JsonObject element(String type, String key, String value) {
        JsonObject element = new JsonObject();
        element.addProperty("type", type);
        element.addProperty(key, value);
        return element;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}

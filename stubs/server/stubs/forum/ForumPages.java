// Stand-in for the forum's layout service, part of ForumServer: the page and list data of the
// forum screens (plate, topic, reply, search), built from the board's topics, replies and
// comments in the cards the SDK registers and the fields their card data read. A page gives its
// header cards (title, the topic or reply, sort bar), the list and the input bar below it; each
// list item is shown by a layout of cards. The screen is told by the request's businessParam: a
// keyword (search), a pid (reply), a tid (topic), else the plate.
package stubs.forum;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

final class ForumPages {
    private static final int PAGE_SIZE = 15;

    /** The cards showing a topic in the plate and search lists, a reply, and a comment. */
    private static final String[] TOPIC_LAYOUT = {"playerCard", "ubbcard", "bottomOperationCard"};

    private static final String[] REPLY_LAYOUT = {"playerWithFloorCard", "ubbcard", "commentCard"};

    private static final String[] COMMENT_LAYOUT = {"commentPlayerWithFloorCard", "commentDetailCard"};

    private final ForumBoard board;

    private final ForumUploads uploads;

    ForumPages(ForumBoard board, ForumUploads uploads) {
        this.board = board;
        this.uploads = uploads;
    }

    /** One page or list page; baseUrl is the server's (for picture urls), plateId the forum's id. */
    JsonObject answer(Map<String, String> form, String baseUrl, String plateId) {
        JsonObject biz = JsonParser.parseString(form.getOrDefault("businessParam", "{}")).getAsJsonObject();
        boolean isPage = "client.gs.forum.page.get".equals(form.get("method"));
        String player = form.getOrDefault("accessToken", "");
        boolean newestFirst = "1".equals(text(biz, "sort"));
        JsonArray children = new JsonArray();
        JsonObject cardSet;
        if (biz.has("keyword")) {
            cardSet = search(text(biz, "keyword"), (int) number(text(biz, "page")), player, baseUrl);
        } else if (biz.has("pid")) {
            ForumBoard.Item post = board.posts.get(number(text(biz, "pid")));
            if (post == null) {
                return ForumServer.rtn(ForumBoard.NOT_FOUND);
            }
            replyPage(children, post, player, baseUrl);
            cardSet = list("commentCardSet", COMMENT_LAYOUT, "commentPageInfo", sorted(board.comments, post.id,
                newestFirst), text(biz, "offset"), comment -> commentItem(comment, player));
        } else if (biz.has("tid")) {
            ForumBoard.Item topic = board.topics.get(number(text(biz, "tid")));
            if (topic == null) {
                return ForumServer.rtn(ForumBoard.NOT_FOUND);
            }
            topicPage(children, topic, player, baseUrl);
            cardSet = list("postCardSet", REPLY_LAYOUT, "postPageInfo", sorted(board.posts, topic.id, newestFirst),
                text(biz, "offset"), post -> postItem(post, player, baseUrl));
        } else {
            children.add(element("titlecard", "pageType", "platePage"));
            children.add(element("recommendBannerCard", "plateId", plateId));
            children.add(filter(plateId));
            cardSet = list("topicCardSet", TOPIC_LAYOUT, "topicPageInfo", plateTopics(text(biz, "orderBy")),
                text(biz, "offset"), topic -> topicItem(topic, "plate", player, baseUrl));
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
    private static JsonObject list(String dataId, String[] layout, String pageInfoKey, List<ForumBoard.Item> items,
        String offset, Function<ForumBoard.Item, JsonObject> toItem) {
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
        return cardSet(dataId, layout, array(wrapper));
    }

    private static JsonObject cardSet(String type, String[] layout, JsonArray data) {
        JsonObject cardSet = new JsonObject();
        cardSet.addProperty("type", type);
        cardSet.addProperty("dataId", type);
        JsonArray cards = new JsonArray();
        for (String card : layout) {
            cards.add(card);
        }
        cardSet.add("layout", cards);
        cardSet.add("data", data);
        return cardSet;
    }

    private JsonObject search(String keyword, int page, String player, String baseUrl) {
        String lower = keyword.toLowerCase(Locale.ROOT);
        List<ForumBoard.Item> found = board.topics.values().stream()
            .filter(topic -> (topic.title + " " + topic.content).toLowerCase(Locale.ROOT).contains(lower))
            .sorted(Comparator.comparingLong((ForumBoard.Item topic) -> topic.id).reversed())
            .collect(Collectors.toList());
        JsonArray items = new JsonArray();
        for (ForumBoard.Item topic : found.subList(Math.min(found.size(), page * PAGE_SIZE),
            Math.min(found.size(), page * PAGE_SIZE + PAGE_SIZE))) {
            JsonObject item = topicItem(topic, "plate", player, baseUrl);
            item.addProperty("needHighLight", true);
            items.add(item);
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("searchPageInfo", items);
        return cardSet("searchCardSet", TOPIC_LAYOUT, array(wrapper));
    }

    /** The plate's topics: newest first (orderBy 0), or those with the newest reply or comment first (1). */
    private List<ForumBoard.Item> plateTopics(String orderBy) {
        List<ForumBoard.Item> topics = new ArrayList<>(board.topics.values());
        Function<ForumBoard.Item, Long> latest = topic -> "1".equals(orderBy) ? lastActivity(topic) : topic.id;
        topics.sort(Comparator.comparing(latest).reversed());
        return topics;
    }

    /** Ids grow with time, so the highest id among a topic, its replies and their comments is its latest. */
    private long lastActivity(ForumBoard.Item topic) {
        long latest = topic.id;
        for (ForumBoard.Item post : sorted(board.posts, topic.id, false)) {
            latest = Math.max(latest, post.id);
            for (ForumBoard.Item comment : sorted(board.comments, post.id, false)) {
                latest = Math.max(latest, comment.id);
            }
        }
        return latest;
    }

    /** The plate's tabs: all its topics, sorted by the last post (0) or the last comment (1). */
    private static JsonObject filter(String plateId) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tabId", "0");
        tab.addProperty("tabName", "All");
        tab.addProperty("sortType", "0");
        JsonObject filter = element("platesfiltercard", "plateId", plateId);
        filter.addProperty("tabInfo", array(tab).toString());
        return filter;
    }

    /** Title bar, the topic (author and title, body and votes), sort bar, the replies, the input bar. */
    private void topicPage(JsonArray children, ForumBoard.Item topic, String player, String baseUrl) {
        int replies = sorted(board.posts, topic.id, false).size();
        JsonObject title = topicItem(topic, "topic", player, baseUrl);
        title.addProperty("pageType", "topicPage");
        title.addProperty("comments", replies);
        children.add(cardSet("titlecard", new String[] {"titlecard"}, array(title)));
        children.add(cardSet("playerCard", new String[] {"playerCard", "ubbcard"},
            array(topicItem(topic, "topic", player, baseUrl))));
        JsonObject sort = element("sortCard", "pageType", "topic");
        sort.addProperty("comments", replies);
        children.add(sort);
        children.add(element("flowlist", "dataId", "postCardSet"));
        JsonObject input = element("topicReplyInputCard", "tid", String.valueOf(topic.id));
        input.addProperty("likes", topic.likers.size());
        input.addProperty("replies", replies);
        input.addProperty("comments", replies);
        input.addProperty("isLiked", topic.likers.contains(player) ? 1 : 0);
        children.add(input);
    }

    /** Title bar, the reply (author, body, likes), sort bar, its comments, the input bar. */
    private void replyPage(JsonArray children, ForumBoard.Item post, String player, String baseUrl) {
        int comments = sorted(board.comments, post.id, false).size();
        JsonObject title = element("titlecard", "pageType", "replyPage");
        title.addProperty("pid", post.id);
        title.addProperty("tid", post.parent);
        title.addProperty("comments", comments);
        children.add(title);
        children.add(cardSet("playerWithFloorCard", new String[] {"playerWithFloorCard", "ubbcard", "postCard"},
            array(postItem(post, player, baseUrl))));
        JsonObject sort = element("sortCard", "pageType", "reply");
        sort.addProperty("pid", post.id);
        sort.addProperty("comments", comments);
        // The sort bar shows on a reply with comments, as its copy of the comment list tells.
        JsonObject pageInfo = list("commentCardSet", COMMENT_LAYOUT, "commentPageInfo",
            sorted(board.comments, post.id, false), "", comment -> commentItem(comment, player));
        sort.add("cardScope", pageInfo);
        children.add(sort);
        children.add(element("flowlist", "dataId", "commentCardSet"));
        JsonObject input = element("commentsReplyInputCard", "pid", String.valueOf(post.id));
        input.addProperty("tid", String.valueOf(post.parent));
        input.addProperty("comments", comments);
        children.add(input);
    }

    /** A topic as its author head, UBB body, votes and counts read it; type "plate" in lists, "topic" on its page. */
    private JsonObject topicItem(ForumBoard.Item topic, String type, String player, String baseUrl) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("tid", topic.id);
        item.addProperty("title", topic.title);
        item.addProperty("content", topic.content);
        item.addProperty("profileContent", topic.content);
        item.addProperty("mediaType", topic.mediaType);
        item.addProperty("nickName", name(topic.author));
        item.addProperty("avatar", "");
        item.addProperty("createTime", topic.createTime);
        item.addProperty("updateTime", topic.createTime);
        item.addProperty("likes", topic.likers.size());
        item.addProperty("isLiked", topic.likers.contains(player) ? 1 : 0);
        item.addProperty("replyCount", sorted(board.posts, topic.id, false).size());
        item.add("profileImages", images(topic, baseUrl));
        JsonArray votes = new JsonArray();
        for (long voteId : topic.votes) {
            JsonObject vote = board.voteDetail(voteId, player);
            if (vote != null) {
                votes.add(vote);
            }
        }
        item.add("profileVotes", votes);
        item.add("voteDetails", votes);
        return item;
    }

    /** A reply in the fields the SDK gives a reply it posts (ForumTopicPostReq.toPostJson), with its pictures. */
    private JsonObject postItem(ForumBoard.Item post, String player, String baseUrl) {
        List<ForumBoard.Item> comments = sorted(board.comments, post.id, false);
        JsonArray preview = new JsonArray();
        for (ForumBoard.Item comment : comments.subList(0, Math.min(2, comments.size()))) {
            JsonObject line = new JsonObject();
            line.addProperty("content", comment.content);
            line.add("user", user(comment.author));
            preview.add(line);
        }
        JsonObject item = new JsonObject();
        item.addProperty("type", "reply");
        item.addProperty("pid", post.id);
        item.addProperty("tid", post.parent);
        item.addProperty("content", post.content);
        item.addProperty("likes", post.likers.size());
        item.addProperty("comments", comments.size());
        item.addProperty("isLiked", post.likers.contains(player) ? 1 : 0);
        item.add("commentList", preview);
        item.addProperty("floor", sorted(board.posts, post.parent, false).indexOf(post) + 1);
        item.addProperty("dateline", post.createTime);
        item.addProperty("isSelf", post.author.equals(player) ? 1 : 0);
        item.add("user", user(post.author));
        item.add("profileImages", images(post, baseUrl));
        return item;
    }

    private static JsonObject commentItem(ForumBoard.Item comment, String player) {
        JsonObject item = new JsonObject();
        item.addProperty("cid", comment.id);
        item.addProperty("pid", comment.parent);
        item.addProperty("content", comment.content);
        item.addProperty("nickName", name(comment.author));
        item.addProperty("userId", comment.author);
        item.addProperty("dateline", comment.createTime);
        item.addProperty("isSelf", comment.author.equals(player) ? 1 : 0);
        item.add("user", user(comment.author));
        return item;
    }

    /** A player as ForumUser.toJson gives one. */
    private static JsonObject user(String accountToken) {
        JsonObject user = new JsonObject();
        user.addProperty("nickName", name(accountToken));
        user.addProperty("avatar", "");
        return user;
    }

    /** An item's pictures as the cards' image infos, as the upload service keeps them. */
    private JsonArray images(ForumBoard.Item item, String baseUrl) {
        JsonArray images = new JsonArray();
        for (long fileId : item.images) {
            images.add(uploads.imageInfo(baseUrl, fileId));
        }
        return images;
    }

    /** An item's children, oldest first, or newest first. */
    private static List<ForumBoard.Item> sorted(Map<Long, ForumBoard.Item> items, long parent, boolean newestFirst) {
        List<ForumBoard.Item> list = items.values().stream().filter(item -> item.parent == parent)
            .sorted(Comparator.comparingLong(item -> item.id)).collect(Collectors.toList());
        if (newestFirst) {
            Collections.reverse(list);
        }
        return list;
    }

    /** The name a player shows under, as the open platform's user info gives it. */
    static String name(String accountToken) {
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

/*
 * Drives the forum screens under Robolectric against the stub ForumServer. Each test seeds topics,
 * replies, votes or uploaded pictures on the server, initialises the SDK through ForumTestServer,
 * opens the plate screen and follows the intents each tap starts, then checks the texts or views
 * on screen. Screens are opened only through openPlateScreen and next, which record their
 * controllers in OPENED so that tearDown can destroy them after every test. Server answers arrive
 * asynchronously, so each tap or SDK call that expects one is followed by settle or await before
 * anything is asserted.
 */
package com.huawei.game.dev.gdp.android.sdk;

import static com.huawei.game.dev.gdp.android.sdk.ForumTestServer.settle;
import static com.huawei.game.dev.gdp.android.sdk.ForumTestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.dialog.impl.DialogActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.UbbBean;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget.SectionDetailSpinner;
import com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner.PgsBannerViewPager;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.PostUserContentView;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview.HighLightTextView;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.ForumPublishPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishPostData;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumApplyUploadReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumTopicPostReq;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.view.GdpForumLineImageView;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;
import com.huawei.game.dev.gdp.android.sdk.support.PgsMomentCache;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import stubs.forum.ForumServer;

/**
 * What the forum screens show of the board's content, reached as a player does: the forum
 * opened through OpenForumManager, then taps on the screens. A player who acts signs in first
 * through ForumTestServer.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumScreenContentTest {
    /**
     * Seeded content is told apart by distinct titles and author ids per test, and assertShows
     * uses containsAll, so topics already on the server do not break the checks.
     */
    private ForumServer server;

    @Before
    public void setUp() throws Exception {
        server = ForumTestServer.get();
    }

    /** The screens a test opened, closed after it: the SDK tracks its screens and their sign-in services. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @After
    public void tearDown() {
        // Controllers are taken through pause, stop and destroy in the order ActivityController
        // expects, including screens started from other screens through next.
        for (ActivityController<?> screen : OPENED) {
            screen.pause().stop().destroy();
        }
        // The list is static, so it is cleared to keep one test's controllers out of the next
        // test's teardown.
        OPENED.clear();
    }

    @Test
    public void thePlateListsEachTopicWithItsAuthorTitleBodyAndCounts() throws Exception {
        // addTopic returns the tid, which becomes the parent of the reply; the next test also
        // passes a reply's pid as a parent to make a comment.
        long tid = server.addTopic("plate-author", "Raid tonight", "Meet at the gate");
        server.addReply("plate-reader", tid, "Count me in");
        // The SDK is initialised before openPlate because the forum's entries refuse to open until
        // init has run.
        ForumTestServer.initOk();

        // "1" is the reply count from the single reply, and the author shows as the nickname the
        // server gives that user id.
        assertShows(openPlate(), List.of("Raid tonight", "Meet at the gate", "1", server.nickName("plate-author")));
    }

    @Test
    public void theTopicShowsItsTitleBodyAndRepliesAndTheReplyItsComments() throws Exception {
        long tid = server.addTopic("topic-author", "Best class?", "Tell me yours");
        long pid = server.addReply("topic-reader", tid, "Archer, always");
        server.addReply("topic-critic", pid, "Too easy");
        ForumTestServer.initOk();
        Activity plate = openPlate();

        // Tapping the first visible topic card starts the topic screen, and next builds that
        // screen from the recorded intent.
        find(plate, PostUserContentView.class).performClick();
        Activity topic = next(plate);
        // The floor label is formatted with 1 for the topic's only reply.
        assertShows(topic, List.of("Best class?", "Tell me yours", "Archer, always",
            server.nickName("topic-reader"), topic.getString(R.string.gdp_forum_post_comment_floor, 1)));

        topic.findViewById(R.id.reply_layout).performClick();
        Activity reply = next(topic);
        // The comments title is formatted with 1 for the one comment added under the reply.
        assertShows(reply, List.of("Archer, always", "Too easy", server.nickName("topic-critic"),
            reply.getString(R.string.gdp_orum_comments_detail_title, 1)));

        // Opened again, the topic lists its replies from the first one on.
        assertShows(openTopic(), List.of("Archer, always"));
    }

    @Test
    public void thePlateShowsTheNewestTopicWithAPictureInItsBannerAndATapOpensIt() throws Exception {
        ForumTestServer.initOk();
        ForumTestServer.signIn();
        // The moment carries one 4x3 upload, so it is the only topic here with a picture. The
        // text-only topic added after it has nothing for the banner.
        long tid = publish(UbbBean.TYPE_MOMENT, "Castle at dawn", "From the wall", upload("castle.png", 4, 3));
        server.addTopic("banner-author", "No picture here", "Words only");
        // The game starts the forum again: its page info recommends the topic with a picture.
        ForumTestServer.initOk();
        Activity plate = openPlate();
        // find returns the first visible pager met in a depth-first walk from the decor view.
        PgsBannerViewPager banner = find(plate, PgsBannerViewPager.class);
        assertEquals("Castle at dawn", banner.getContentDescription());
        assertShows(plate, List.of("Castle at dawn"));

        // The tap goes to the decor view as DOWN then UP, 5 px inside the banner's top-left
        // corner. It is routed through the hierarchy's own touch handling, not through
        // performClick.
        int[] at = new int[2];
        banner.getLocationOnScreen(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            plate.getWindow().getDecorView()
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        Intent opened = shadowOf(plate).getNextStartedActivity();
        assertEquals(PgsMomentTopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent carries the tid as a String extra, so the long is converted before
        // comparing.
        assertEquals(String.valueOf(tid), opened.getSerializableExtra("tid"));
    }

    @Test
    public void thePlateSortsByTheLatestReply() throws Exception {
        // The busy topic is created first and the quiet one second, and then the busy one gets a
        // reply. By creation order the quiet one leads; by latest reply the busy one does.
        long busy = server.addTopic("sort-author", "Old but busy", "Still going");
        server.addTopic("sort-author", "Fresh and quiet", "Nobody here");
        server.addReply("sort-reader", busy, "Bump");
        ForumTestServer.initOk();
        Activity plate = openPlate();
        // The first visible HighLightTextView is read as the top card's title.
        assertEquals("Fresh and quiet", find(plate, HighLightTextView.class).getText().toString());

        assertShows(plate, List.of("All"));
        SectionDetailSpinner sort = find(plate, SectionDetailSpinner.class);
        // performClick opens the spinner and setSelection(1) picks its second entry. settle lets
        // the reloaded list replace the old cards before the top title is read again.
        sort.performClick();
        sort.setSelection(1);
        settle();
        assertEquals("Old but busy", find(plate, HighLightTextView.class).getText().toString());
    }

    @Test
    public void aPostsPictureAndAMomentsPicturesShowAtASizeToSee() throws Exception {
        ForumTestServer.initOk();
        ForumTestServer.signIn();
        publish(UbbBean.TYPE_IMG, "Harbour view", "Wide shot", upload("harbour.png", 4, 3));
        Activity post = openTopic();
        // A picture narrower than a quarter of the display width fails; on a 320 px display that
        // limit is 80 px.
        int quarter = post.getResources().getDisplayMetrics().widthPixels / 4;
        View picture = find(post, GdpForumLineImageView.class);
        assertTrue(picture.getWidth() + " of " + quarter * 4, picture.getWidth() >= quarter);
        // This compares 4 × height with 3 × width within 4, which checks a 4:3 shape with room for
        // rounding. A 400 px wide picture passes only at a height of 299 to 301 px.
        assertEquals(4 * picture.getHeight(), 3 * picture.getWidth(), 4);

        // The moment's two 1x1 uploads must each show as a square at least a quarter of the
        // display wide.
        publish(UbbBean.TYPE_MOMENT, "Two trophies", "Gold and silver", upload("gold.png", 1, 1),
            upload("silver.png", 1, 1));
        List<View> moment = shown(openTopic(), GdpForumLineImageView.class);
        assertEquals(2, moment.size());
        for (View shot : moment) {
            assertTrue(shot.getWidth() + " of " + quarter * 4, shot.getWidth() >= quarter);
            assertEquals(shot.getWidth(), shot.getHeight());
        }
    }

    @Test
    public void searchListsTheTopicsWithTheKeyword() throws Exception {
        server.addTopic("search-author", "Dragon drop rates", "Rare loot");
        ForumTestServer.initOk();
        Activity plate = openPlate();

        plate.findViewById(R.id.gdp_pgs_moment_titlecard_searchview).performClick();
        Activity search = next(plate);
        ((HwSearchView) search.findViewById(R.id.search_view)).setQuery("dragon drop", false);
        search.findViewById(R.id.hwsearchview_search_text_button).performClick();
        settle();

        // The query is lower case, yet the capitalised title is expected, so the search must
        // ignore case.
        assertShows(search, List.of("Dragon drop rates", "Rare loot"));
    }

    @Test
    public void aCommentWrittenOnTheReplyScreenIsListedThere() throws Exception {
        long tid = server.addTopic("comment-author", "Selling a sword", "Make an offer");
        server.addReply("comment-buyer", tid, "How much?");
        ForumTestServer.initOk();
        // Commenting acts as the signed-in player, whose id player() later reads from the cache.
        ForumTestServer.signIn();
        Activity reply = openReply();

        ((EditText) reply.findViewById(R.id.activity_gdp_pgs_reply_bottom_text)).setText("Ten gold");
        // The send control is tapped after the text is set, and settle waits for the server's
        // answer and the list's refresh.
        reply.findViewById(R.id.activity_gdp_pgs_reply_bottom_post_right_layout).performClick();
        settle();

        // The new comment must show with the player's nickname and a count of 1.
        assertShows(reply, List.of("Ten gold", server.nickName(player()), "Comments (1)"));
    }

    @Test
    public void theLikeOnAPlateTopicReachesTheForumAndCountsThere() throws Exception {
        long tid = server.addTopic("like-author", "Like this", "Please");
        ForumTestServer.initOk();
        ForumTestServer.signIn();
        Activity plate = openPlate();

        // The like control belongs to the first card on the plate, which is the only one whose
        // count is read below.
        plate.findViewById(R.id.forum_section_post_like_layout).performClick();
        settle();

        // The like is checked both on the server, by the player's id among the likers, and on the
        // card's own counter.
        assertTrue(server.likers(tid).contains(player()));
        assertEquals("1", ((TextView) plate.findViewById(R.id.forum_section_post_like_count)).getText().toString());
    }

    @Test
    public void aTopicLikedOnItsScreenShowsItsCountsOnThePlateGoneBackTo() throws Exception {
        long tid = server.addTopic("back-author", "Come back", "Then look");
        server.addReply("back-reader", tid, "Looked");
        ForumTestServer.initOk();
        ForumTestServer.signIn();
        // The controller is kept so the plate can be taken through its lifecycle while the topic
        // screen covers it.
        ActivityController<?> plate = openPlateScreen();

        find(plate.get(), PostUserContentView.class).performClick();
        // The plate is paused and stopped as Android does when another screen covers it, so
        // restart, start and resume below replay the return to it.
        plate.pause().stop();
        Activity topic = next(plate.get());
        topic.findViewById(R.id.activity_gdp_pgs_topic_bottom_like_layout).performClick();
        settle();
        plate.restart().start().resume();
        settle();

        assertEquals("1", ((TextView) plate.get().findViewById(R.id.forum_section_post_like_count)).getText().toString());
        // The comment count must be visible and show the one reply added before the plate was
        // opened.
        assertTrue(plate.get().findViewById(R.id.forum_section_post_comment_count).isShown());
        assertEquals("1", ((TextView) plate.get().findViewById(R.id.forum_section_post_comment_count)).getText().toString());
    }

    @Test
    public void theMoreMenuDeletesTheirOwnReply() throws Exception {
        ForumTestServer.initOk();
        ForumTestServer.signIn();
        long tid = server.addTopic("delete-author", "Ask anything", "Go");
        // The reply is authored by the signed-in player, which is the case in which the more
        // control is expected to be shown.
        long pid = server.addReply(player(), tid, "Regrettable reply");
        Activity topic = openTopic();

        View more = topic.findViewById(R.id.comment_more_image);
        assertTrue(more.isShown());
        more.performClick();
        // The menu is the list inside the application's latest popup window.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
            .findViewById(R.id.pgsmoment_popupwindow_listview);
        // performItemClick at position 0 chooses the first menu entry; the adapter builds the row
        // passed as the clicked view.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // The confirmation is started as a DialogActivity from the application context. It is
        // built from that intent and added to OPENED so tearDown destroys it.
        OPENED.add(Robolectric.buildActivity(DialogActivity.class,
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup());
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // The reply must be gone from the server and from the topic screen's texts.
        assertFalse(server.exists(pid));
        assertFalse(texts(topic).contains("Regrettable reply"));
    }

    @Test
    public void theMoreMenuOpensOnTheScreenTheFirstTime() throws Exception {
        ForumTestServer.initOk();
        ForumTestServer.signIn();
        long tid = server.addTopic("menu-author", "Ask anything", "Go");
        server.addReply(player(), tid, "My reply");
        Activity topic = openTopic();

        topic.findViewById(R.id.comment_more_image).performClick();
        settle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] at = new int[2];
        // Both the popup's left edge and its right edge (left + width) must lie between 0 and the
        // display width on its first opening.
        menu.getLocationOnScreen(at);
        assertTrue(at[0] + " + " + menu.getWidth(),
            at[0] >= 0 && at[0] + menu.getWidth() <= topic.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void aTopicsVoteIsShownAndTakesTheirVote() throws Exception {
        // A vote with a title and two options; its id is attached to the topic on the next line.
        long voteId = server.addVote("{\"title\":\"Best map?\",\"voteOptions\":[{\"title\":\"Desert\"},"
            + "{\"title\":\"Harbour\"}]}");
        server.addTopic("vote-author", "Map poll", "Pick one", voteId);
        ForumTestServer.initOk();
        ForumTestServer.signIn();
        Activity topic = openTopic();
        assertShows(topic, List.of("Best map?", "Desert", "Harbour"));

        // Choosing the single-choice option and then the join button sends the player's vote.
        topic.findViewById(R.id.vote_option_checkbox_single).performClick();
        topic.findViewById(R.id.vote_join_button).performClick();
        settle();

        // The participant line is the plural string for one person, formatted with "1".
        assertTrue(texts(topic).contains(topic.getResources().getQuantityString(
            R.plurals.gdp_forum_post_vote_join_people, 1, "1")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReplysPictureShowsInTheTopicAndOpensInThePreview() throws Exception {
        long tid = server.addTopic("picture-author", "Screenshots", "Post yours");
        ForumTestServer.initOk();
        ForumTestServer.signIn();
        UploadImageData picture = upload("base.png", 4, 3);
        CompletableFuture<Long> replied = new CompletableFuture<>();
        // A reply with a picture is posted through ForumService, and its callback completes the
        // future with a Long.
        ForumService.getInstance().topicPost(RuntimeEnvironment.getApplication(),
            new ForumTopicPostReq(String.valueOf(tid), "My base", picture), replied::complete);
        await(replied);
        Activity topic = openTopic();
        assertShows(topic, List.of("My base"));
        View shownPicture = find(topic, GdpForumLineImageView.class);
        // The reply's picture must show at least a quarter of the display wide.
        assertTrue(shownPicture.getWidth() >= topic.getResources().getDisplayMetrics().widthPixels / 4);

        shownPicture.performClick();
        Intent preview = shadowOf(topic).getNextStartedActivity();
        // The preview intent carries the image list as a serializable extra, and its first bean is
        // the tapped picture.
        ImageBean shown = ((List<ImageBean>) preview.getSerializableExtra("imageBeans")).get(0);
        // The preview URL is the server URL, then /forum/upload/, then the uploaded file's id.
        assertEquals(server.url() + "/forum/upload/" + picture.getFileId(), shown.getImgUrl());
    }

    @Test
    public void aPostVotesOptionOpensTheLinkedTopicOfTheirOwn() throws Exception {
        ForumTestServer.initOk();
        ForumTestServer.signIn();
        long linked = server.addTopic(player(), "Guide to the desert", "Bring water");
        // The option's refTid links it to the player's own topic, whose tid the tap below must
        // open.
        long voteId = server.addVote("{\"title\":\"Best guide?\",\"voteType\":2,\"voteOptions\":[{\"title\":"
            + "\"Desert guide\",\"refTid\":" + linked + "}]}");
        server.addTopic("guide-author", "Guide poll", "Vote for a guide", voteId);
        Activity topic = openTopic();

        topic.findViewById(R.id.vote_option_post_text).performClick();
        settle();

        // The linked topic is started from the application context, so the intent is read from the
        // application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(String.valueOf(linked), opened.getSerializableExtra("tid"));
    }

    /**
     * Opens the plate and taps its first visible topic card, so the topic reached depends on the
     * plate's order.
     */
    private static Activity openTopic() throws Exception {
        Activity plate = openPlate();
        find(plate, PostUserContentView.class).performClick();
        return next(plate);
    }

    /** A picture the player uploads through the SDK, announced at the given size. */
    private static UploadImageData upload(String name, int width, int height) throws Exception {
        // The file is copied into the cache directory from a drawable in the source tree. The
        // width and height passed in are what is announced, not the image's real size.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.copy(Paths.get("src/main/res/drawable/gdp_publish_post_select_image_add.png"), file.toPath(),
            StandardCopyOption.REPLACE_EXISTING);
        UploadImageData picture = new UploadImageData(file.getAbsolutePath(), width, height);
        CompletableFuture<Integer> uploaded = new CompletableFuture<>();
        // The upload goes through ForumService, and its callback's Integer completes the future.
        ForumService.getInstance().applyUpload(RuntimeEnvironment.getApplication(), new ForumApplyUploadReq(),
            picture, ForumTestServer.APP_ID, uploaded::complete);
        // Only a callback value of 2 lets the picture be used; any other value fails the test
        // here.
        assertEquals(2, (int) await(uploaded));
        return picture;
    }

    /** A topic the player publishes through the SDK with uploaded pictures: a post (in its text) or a moment. */
    private static long publish(int type, String title, String content, UploadImageData... pictures)
        throws Exception {
        // The type chooses between a post and a moment, as the tests use UbbBean.TYPE_IMG and
        // TYPE_MOMENT.
        PublishPostData data = new PublishPostData(type);
        data.setTitle(title);
        data.setContent(content);
        // File ids are joined with commas, so ids 7 and 8 give "7,8".
        String ids = Arrays.stream(pictures).map(picture -> String.valueOf(picture.getFileId()))
            .collect(Collectors.joining(","));
        // The same id list is set both as image ids and as the attachment.
        data.setImageIds(ids);
        data.setAttachment(ids);
        CompletableFuture<Long> published = new CompletableFuture<>();
        ForumService.getInstance().publishPost(RuntimeEnvironment.getApplication(), new ForumPublishPostReq(), data,
            false, published::complete);
        // The callback's Long is returned as the new topic's tid.
        return await(published);
    }

    private static Activity openReply() throws Exception {
        Activity topic = openTopic();
        topic.findViewById(R.id.reply_layout).performClick();
        return next(topic);
    }

    private static String player() {
        // The signed-in account's user id, which the server records as author, liker or commenter.
        return PgsMomentCache.getInstance().getAccount().getUserId();
    }

    /** Waits for an answer that comes through the main looper after the server's round trip. */
    private static <T> T await(CompletableFuture<T> answer) throws Exception {
        // Polls up to 200 rounds. Each round moves the main looper's clock on by 50 ms and sleeps
        // 25 ms for the server's thread, so the wait is at most about 5 s of real time.
        for (int i = 0; i < 200 && !answer.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // The timed get returns the value, or throws TimeoutException when no answer came.
        return answer.get(1, TimeUnit.SECONDS);
    }

    private static Activity openPlate() throws Exception {
        return openPlateScreen().get();
    }

    /** The plate screen opened, with its controller, for a test that moves it through its lifecycle. */
    private static ActivityController<?> openPlateScreen() throws Exception {
        ActivityController<?> plate = ForumTestServer.openPlate();
        // The controller is recorded before settle, so a failure while settling still leaves the
        // screen for tearDown to destroy.
        OPENED.add(plate);
        settle();
        return plate;
    }

    /** The screen the last one started, shown once its page has loaded. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        // settle lets the tap's asynchronous work start the next screen before its intent is read.
        settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The screen's class is loaded from the intent's component, and the same intent is passed
        // so that its extras reach the new screen.
        ActivityController<? extends Activity> next = Robolectric.buildActivity(
            (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        OPENED.add(next);
        settle();
        return next.get();
    }

    private static void assertShows(Activity screen, List<String> expected) {
        List<String> shown = texts(screen);
        // On failure the message lists every text on the screen; order and extra texts do not
        // matter.
        assertTrue(shown.toString(), shown.containsAll(expected));
    }

    /** The views of a class shown on the screen, in drawing order. */
    private static List<View> shown(Activity screen, Class<? extends View> cls) {
        List<View> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), cls, views);
        return views;
    }

    private static void collect(View view, Class<? extends View> cls, List<View> views) {
        // Only views that are shown count, so hidden views of the class are skipped while their
        // children are still searched.
        if (cls.isInstance(view) && view.isShown()) {
            views.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), cls, views);
        }
    }

    private static <T extends View> T find(Activity screen, Class<T> cls) {
        return find(screen.getWindow().getDecorView(), cls);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> cls) {
        // Depth-first with a parent before its children, so the first match is the topmost visible
        // one; it returns null when there is no match.
        if (cls.isInstance(view) && view.isShown()) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

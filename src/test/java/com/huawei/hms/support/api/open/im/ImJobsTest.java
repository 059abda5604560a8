/*
 * Runs the IM API's jobs the way a host app does, once per backend: each subclass picks the
 * backend in chooseBackend(), and the @Before starts a fresh host, inits with a per-test device,
 * sets the account, wires the message and connection callbacks into queues and logs in. Tests act
 * through ChatManager or GroupManager, play the other side with an ImTestHost.Peer, and wait on
 * the queues with ImTestHost.await, so each asynchronous result is checked where it arrives.
 * into() and uploadsInto() put successes and error codes on one queue, and tests tell them apart
 * by type.
 */
package com.huawei.hms.support.api.open.im;

import static com.huawei.hms.support.api.open.im.ImTestHost.account;
import static com.huawei.hms.support.api.open.im.ImTestHost.await;
import static com.huawei.hms.support.api.open.im.ImTestHost.config;
import static com.huawei.hms.support.api.open.im.ImTestHost.context;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.util.Base64;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.api.ChatManager;
import com.huawei.hms.support.api.open.im.api.GroupManager;
import com.huawei.hms.support.api.open.im.api.IMClientApi;
import com.huawei.hms.support.api.open.im.entity.im.callback.DownloadCallback;
import com.huawei.hms.support.api.open.im.entity.im.callback.Listener;
import com.huawei.hms.support.api.open.im.entity.im.callback.UploadCallback;
import com.huawei.hms.support.api.open.im.entity.im.common.IMError;
import com.huawei.hms.support.api.open.im.entity.im.common.IMVoid;
import com.huawei.hms.support.api.open.im.entity.im.message.AudioMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.BaseFileMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.ContactCardMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.CustomMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.ImageMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.LinkMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.LocationMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.MessageBuilder;
import com.huawei.hms.support.api.open.im.entity.im.message.MessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.RetractMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.message.TextMessageItem;
import com.huawei.hms.support.api.open.im.entity.im.req.DownloadFileParam;
import com.huawei.hms.support.api.open.im.entity.im.req.HistoryMessageParam;
import com.huawei.hms.support.api.open.im.entity.im.req.ImageParam;
import com.huawei.hms.support.api.open.im.entity.im.req.RetractParam;
import com.huawei.hms.support.api.open.im.entity.im.req.TransferFileParam;
import com.huawei.hms.support.api.open.im.entity.im.rsp.ConnectionStatus;
import com.huawei.hms.support.api.open.im.entity.im.rsp.Conversation;
import com.huawei.hms.support.api.open.im.entity.im.rsp.DeviceStatusNotify;
import com.huawei.hms.support.api.open.im.entity.im.rsp.LoginDeviceRsp;
import com.huawei.hms.support.api.open.im.entity.im.rsp.ReadMessage;
import com.huawei.hms.support.api.open.im.entity.im.rsp.RetractMessageResp;
import com.huawei.hms.support.api.open.im.entity.im.rsp.TransferFileResponse;
import com.huawei.hms.support.api.open.im.entity.sns.Group;
import com.huawei.hms.support.api.open.im.entity.sns.GroupMemberInfoList;
import com.huawei.hms.support.api.open.im.entity.sns.GroupResult;
import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.exception.SNSException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** The IM API's jobs as a host app runs them, on the backend its manifest meta-data chooses (the subclasses). */
public abstract class ImJobsTest {
    private static int count;

    protected final String me = "me" + ++count + "_" + System.nanoTime();

    /**
     * Every message callback lands here, echoes of this user's sends and messages from peers
     * alike; tests pick items by msgId, msgStatus or type.
     */
    protected final BlockingQueue<MessageItem> messages = new LinkedBlockingQueue<>();

    protected final BlockingQueue<ConnectionStatus> connections = new LinkedBlockingQueue<>();

    protected ChatManager chat;

    /** The host app's manifest meta-data for the backend under test. */
    protected abstract void chooseBackend();

    @Before
    public void initAndLogin() throws Exception {
        ImTestHost.newProcess();
        chooseBackend();
        // The device id is derived from me, so each test's client is its own device; the device
        // test counts this one plus the tablet as two.
        assertTrue(IMClientApi.init(context(), config("dev-" + me)));
        assertTrue(IMClientApi.setAccount(account(me, "token-" + me)));
        chat = IMClientApi.getChatManager();
        // Callbacks are set before login so the status this login produces lands in the queue
        // awaited just below.
        chat.setMessageCallback(messages::add);
        chat.setConnectionCallback(connections::add);
        chat.login();
        // Status 0 marks a live connection throughout these tests, while logout and logoff report
        // 1.
        assertEquals(0, await(connections, status -> true).getStatus());
    }

    /**
     * A fresh peer user on each call, all on device dev-peer.
     */
    private ImTestHost.Peer peer() throws Exception {
        return new ImTestHost.Peer("peer_" + System.nanoTime(), "dev-peer");
    }

    /**
     * Routes a Listener's success value and its error code into one queue; callers check what they
     * pull out, such as IMVoid for success or an Integer code for a failure.
     */
    private static <T> Listener<T> into(BlockingQueue<Object> results) {
        return new Listener<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                results.add(errorCode);
            }
        };
    }

    /**
     * The same for uploads: the finished BaseFileMessageItem or the failure code, with progress
     * ignored.
     */
    private static UploadCallback uploadsInto(BlockingQueue<Object> results) {
        return new UploadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(BaseFileMessageItem messageItem) {
                results.add(messageItem);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                results.add(errorCode);
            }
        };
    }

    /**
     * The sender's own copy of a sent message, matched by msgId and msgStatus 1.
     */
    private MessageItem echo(String msgId) throws InterruptedException {
        return await(messages, item -> msgId.equals(item.getMsgId()) && item.getMsgStatus() == 1);
    }

    private File file(String name, byte[] data) throws Exception {
        File file = new File(context().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /**
     * A download may come back as a content: URI or a plain path, so both are read back as bytes;
     * the loop stops at end of stream.
     */
    private static byte[] read(String uriOrPath) throws Exception {
        try (InputStream in = uriOrPath.startsWith("content:")
            ? context().getContentResolver().openInputStream(Uri.parse(uriOrPath)) : new FileInputStream(uriOrPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void logsInOutAndReportsTheConnection() throws Exception {
        // logout reports 1 and login restores 0; logoff also reports 1 but marks the token
        // invalid, and the test sets the account again before the next login.
        assertEquals(0, chat.getConnectionStatus().getStatus());

        chat.logout();
        assertEquals(1, await(connections, status -> true).getStatus());
        assertEquals(1, chat.getConnectionStatus().getStatus());

        chat.login();
        assertEquals(0, await(connections, status -> true).getStatus());

        chat.logoff();
        assertEquals(1, await(connections, status -> true).getStatus());
        assertTrue(chat.getConnectionStatus().isTokenInvalid());
        IMClientApi.setAccount(account(me, "token-" + me));
        chat.login();
        // Waits for the first status 0, skipping any other statuses queued since logoff.
        assertEquals(0, await(connections, status -> status.getStatus() == 0).getStatus());
        // With the account cleared, login throws IMException with the INVALID_PARAM code rather
        // than reporting through the callback.
        IMClientApi.clearAccount();
        try {
            chat.login();
            fail("logged in with the account cleared");
        } catch (IMException e) {
            assertEquals(ErrorCode.INVALID_PARAM.getCode(), e.getErrorCode());
        }
    }

    @Test
    public void loginWithoutATokenFailsAsTokenInvalid() throws Exception {
        // An empty token makes login throw, and the connection queue also receives a status
        // flagged as token-invalid.
        IMClientApi.setAccount(account(me, ""));
        try {
            chat.login();
            fail("logged in without a token");
        } catch (IMException e) {
            assertTrue(await(connections, ConnectionStatus::isTokenInvalid).isTokenInvalid());
        }
    }

    @Test
    public void textMessageIsEchoedToTheSenderAndDeliveredToThePeer() throws Exception {
        ImTestHost.Peer peer = peer();
        // chatType 1 with a user as receiver is how these tests send one-to-one; the group test
        // uses 2 with a group id, and 3 is refused by the builder.
        TextMessageItem text = new MessageBuilder().receiverId(peer.userId).chatType(1).content("hello")
            .extraInfo("open-id").createTextMessage();
        chat.sendMessage(text);

        // The echo reports sendMsgStatus 2 and a cVersion that must parse as a long, since
        // parseLong throws otherwise.
        MessageItem echo = echo(text.getMsgId());
        assertEquals(2, echo.getSendMsgStatus());
        Long.parseLong(echo.getcVersion());
        // The peer sees the message with msgStatus 2, this user as sender and the extraInfo
        // unchanged.
        JSONObject received = await(peer.messages, m -> text.getMsgId().equals(m.optString("msgId")));
        assertEquals(2, received.optInt("msgStatus"));
        assertEquals(me, received.optString("senderId"));
        assertEquals("open-id", received.optString("extraInfo"));

        peer.sendText(me, 1, "hi back");
        // A message from the peer arrives with msgStatus 2 and the peer as sender.
        TextMessageItem reply = (TextMessageItem) await(messages, m -> m.getMsgStatus() == 2);
        assertEquals("hi back", reply.getContent());
        assertEquals(peer.userId, reply.getSenderId());
    }

    @Test
    public void everyMessageTypeTravelsWithItsFields() throws Exception {
        ImTestHost.Peer peer = peer();
        // Link image bytes that pass the builder's format check; the link check below decodes them
        // back from the echo's first blob as Base64.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 1, 2};
        MessageItem card = new MessageBuilder().receiverId(peer.userId).chatType(1).userId("u7").nickName("Seven")
            .createContactCardMessage();
        MessageItem custom = new MessageBuilder().receiverId(peer.userId).chatType(1).content("{\"k\":1}")
            .createCustomMessage();
        MessageItem link = new MessageBuilder().receiverId(peer.userId).chatType(1).linkTitle("Title")
            .linkUrl("https://example.invalid/a").linkBrief("brief").linkImage(png).createLinkMessage();
        MessageItem location = new MessageBuilder().receiverId(peer.userId).chatType(1).description("Harbour")
            .latitude(1.5).longitude(2.5).createLocationMessage();
        // All four are sent before any echo is awaited; echo() picks each by msgId, so their
        // arrival order does not matter.
        for (MessageItem item : Arrays.asList(card, custom, link, location)) {
            chat.sendMessage(item);
        }

        assertEquals("Seven", ((ContactCardMessageItem) echo(card.getMsgId())).getNickName());
        assertEquals("{\"k\":1}", ((CustomMessageItem) echo(custom.getMsgId())).getContent());
        LinkMessageItem linked = (LinkMessageItem) echo(link.getMsgId());
        assertEquals("Title", linked.getLinkTitle());
        assertArrayEquals(png, Base64.decode(linked.getBlobItemList().get(0).getBlobData(), Base64.DEFAULT));
        LocationMessageItem place = (LocationMessageItem) echo(location.getMsgId());
        assertEquals("Harbour", place.getDescription());
        assertEquals(2.5, place.getLongitude(), 0);
        // On the peer side the card arrives as msgContentType 3 with its vCardUserId, and the link
        // as type 10 whose first blob has position "link".
        assertEquals("u7", await(peer.messages, m -> m.optInt("msgContentType") == 3).optString("vCardUserId"));
        assertEquals("link", await(peer.messages, m -> m.optInt("msgContentType") == 10)
            .getJSONArray("blobItemList").getJSONObject(0).optString("position"));
    }

    @Test
    public void messageBuilderRejectsInvalidMessages() {
        // Each builder misses one requirement: an unaccepted chatType 3, no receiver, no content;
        // each fails with INVALID_PARAM.
        MessageBuilder[] invalid = {
            new MessageBuilder().receiverId("x").chatType(3).content("c"),
            new MessageBuilder().chatType(1).content("c"),
            new MessageBuilder().receiverId("x").chatType(1)};
        for (MessageBuilder builder : invalid) {
            try {
                builder.createTextMessage();
                fail("built an invalid text message");
            } catch (IMException e) {
                assertEquals(ErrorCode.INVALID_PARAM.getCode(), e.getErrorCode());
            }
        }
        // A link image the format check refuses fails with "invalid format", and a media message
        // without uploadCallback is refused at build time.
        try {
            new MessageBuilder().receiverId("x").chatType(1).linkTitle("t").linkUrl("u").linkBrief("b")
                .linkImage(new byte[] {1, 2, 3}).createLinkMessage();
            fail("accepted a link image that is no JPEG or PNG");
        } catch (IMException e) {
            assertTrue(e.getErrorMsg().contains("invalid format"));
        }
        ImageParam image = new ImageParam();
        image.setUri("/nowhere.png");
        try {
            new MessageBuilder().receiverId("x").chatType(1).imageParam(image).createImageMessage();
            fail("media message without an upload callback");
        } catch (IMException e) {
            assertTrue(e.getErrorMsg().contains("uploadCallback"));
        }
    }

    @Test
    public void imageIsUploadedSentAndDownloaded() throws Exception {
        ImTestHost.Peer peer = peer();
        // Six bytes in all, which the peer later sees as mediaSize "6".
        byte[] data = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 10, 20, 30};
        ImageParam image = new ImageParam();
        image.setUri(file("photo.jpg", data).getPath());
        image.setWidth("4");
        image.setHeight("3");
        image.setOrigin(true);
        BlockingQueue<Object> uploads = new LinkedBlockingQueue<>();
        MessageBuilder builder = new MessageBuilder().receiverId(peer.userId).chatType(1).imageParam(image)
            .extraInfo("open-id").uploadCallback(uploadsInto(uploads));
        // With an upload callback and no transfer response yet, createImageMessage returns null
        // and starts the upload, whose item arrives on the callback.
        assertNull(builder.createImageMessage());
        BaseFileMessageItem uploaded = (BaseFileMessageItem) await(uploads, o -> o instanceof BaseFileMessageItem);
        assertNotNull(uploaded.getUrl());
        assertEquals(0, chat.queryFileStatus(uploaded.getMid()));

        // The second build carries the stored upload's URLs and mid, so this time
        // createImageMessage returns a message that can be sent.
        TransferFileResponse stored = new TransferFileResponse();
        stored.setMediaUrl(uploaded.getUrl());
        stored.setForwardMediaUrl(uploaded.getForwardUrl());
        stored.setMid(uploaded.getMid());
        MessageItem message = builder.transferFileRsp(stored).createImageMessage();
        chat.sendMessage(message);
        ImageMessageItem echo = (ImageMessageItem) echo(message.getMsgId());
        assertNotNull(echo.getUrl());
        JSONObject received = await(peer.messages, m -> message.getMsgId().equals(m.optString("msgId")));
        assertEquals(2, received.optInt("msgContentType"));
        assertEquals("open-id", received.optString("extraInfo"));
        // Width and height travel joined as "4&3", setOrigin(true) as originExistStatus 1, and the
        // name and size come from the local file.
        assertEquals("4&3", received.optString("mediaAttribute"));
        assertEquals(1, received.optInt("originExistStatus"));
        assertEquals("photo.jpg", received.optString("mediaName"));
        assertEquals("6", received.optString("mediaSize"));
        // The peer's copy carries "800&600", which the receiving side splits back into width and
        // height.
        peer.send(me, 1, 2, "mediaUrl", echo.getUrl(), "originExistStatus", 1, "mediaAttribute", "800&600");
        ImageParam original = ((ImageMessageItem) await(messages, m -> m.getMsgStatus() == 2)).getImageParam();
        assertEquals("800", original.getWidth());
        assertEquals("600", original.getHeight());

        File dir = new File(context().getFilesDir(), "downloads");
        assertTrue(dir.mkdirs());
        BlockingQueue<Object> downloads = new LinkedBlockingQueue<>();
        // The target directory exists before the call; a failure is queued as an AssertionError so
        // it is rethrown on the test thread with its code and message.
        chat.downloadFile(new DownloadFileParam.Builder().url(echo.getUrl()).storagePath(dir.getPath()).build(),
            new DownloadCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess(String fileUri) {
                    downloads.add(fileUri);
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    downloads.add(new AssertionError(errorCode + " " + errorMessage));
                }
            });
        Object result = await(downloads, o -> true);
        if (result instanceof AssertionError) {
            throw (AssertionError) result;
        }
        String downloaded = (String) result;
        // The downloaded bytes must equal the uploaded ones, and the file keeps its original name
        // in the target directory.
        assertArrayEquals(data, read(downloaded));
        assertTrue(new File(dir, "photo.jpg").isFile());
    }

    /**
     * Builds an audio or video message without a transfer response so the builder uploads it,
     * returning the uploaded item or failing with whatever the callback queued.
     */
    private BaseFileMessageItem uploaded(MessageBuilder builder, boolean video) throws Exception {
        BlockingQueue<Object> uploads = new LinkedBlockingQueue<>();
        builder.uploadCallback(uploadsInto(uploads));
        assertNull(video ? builder.createVideoMessage() : builder.createAudioMessage());
        Object result = await(uploads, o -> true);
        if (!(result instanceof BaseFileMessageItem)) {
            throw new AssertionError("upload failed: " + result);
        }
        return (BaseFileMessageItem) result;
    }

    @Test
    public void videoIsUploadedWithItsCoverAndAudioIsSent() throws Exception {
        com.huawei.hms.support.api.open.im.entity.im.req.VideoParam video =
            new com.huawei.hms.support.api.open.im.entity.im.req.VideoParam();
        video.setVideoUri(file("clip.mp4", new byte[] {0, 0, 0, 24}).getPath());
        video.setThumbLocalUri(file("clip.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8}).getPath());
        video.setDuration(3);
        com.huawei.hms.support.api.open.im.entity.im.message.VideoMessageItem clip =
            (com.huawei.hms.support.api.open.im.entity.im.message.VideoMessageItem) uploaded(
                new MessageBuilder().receiverId("x").chatType(1).videoParam(video), true);
        // The video upload also stores the thumbnail as the cover, and its mid queries as status
        // 0.
        assertNotNull(clip.getCoverUrl());
        assertEquals(0, chat.queryFileStatus(clip.getMid()));

        ImTestHost.Peer peer = peer();
        com.huawei.hms.support.api.open.im.entity.im.req.AudioParam audio =
            new com.huawei.hms.support.api.open.im.entity.im.req.AudioParam();
        audio.setAudioUri(file("voice.amr", new byte[] {'#', '!', 'A', 'M', 'R'}).getPath());
        audio.setDuration(2);
        MessageBuilder builder = new MessageBuilder().receiverId(peer.userId).chatType(1).audioParam(audio);
        BaseFileMessageItem voice = uploaded(builder, false);
        TransferFileResponse stored = new TransferFileResponse();
        stored.setMediaUrl(voice.getUrl());
        stored.setMid(voice.getMid());
        // Rebuilt with the stored upload, the audio message carries the media URL and its duration
        // of 2 to the peer.
        MessageItem message = builder.transferFileRsp(stored).createAudioMessage();
        chat.sendMessage(message);
        JSONObject received = await(peer.messages, m -> message.getMsgId().equals(m.optString("msgId")));
        assertEquals(voice.getUrl(), received.optString("mediaUrl"));
        assertEquals(2, received.optInt("duration"));

        // The peer sends content types 4 and 5 with durations 7 and 9, read back from the typed
        // audio and video items.
        peer.send(me, 1, 4, "mediaUrl", voice.getUrl(), "duration", 7);
        assertEquals(7, ((AudioMessageItem) await(messages, m -> m.getMsgStatus() == 2)).getAudioParam().getDuration());
        peer.send(me, 1, 5, "mediaUrl", clip.getUrl(), "duration", 9);
        assertEquals(9, ((com.huawei.hms.support.api.open.im.entity.im.message.VideoMessageItem) await(messages,
            m -> m.getMsgStatus() == 2)).getVideoParam().getDuration());
    }

    @Test
    public void uploadOfANonFileItemFails() throws Exception {
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        // A text message has no file, so uploadFile fails either by throwing FILE_URI_UN_VALID or
        // through the callback with INVALID_PARAM; the test accepts either outcome.
        TextMessageItem text = new MessageBuilder().receiverId("x").chatType(1).content("c").createTextMessage();
        try {
            chat.uploadFile(text, uploadsInto(results));
            assertEquals(ErrorCode.INVALID_PARAM.getCode(), await(results, o -> true));
        } catch (IMException e) {
            assertEquals(ErrorCode.FILE_URI_UN_VALID.getCode(), e.getErrorCode());
        }
    }

    @Test
    public void storedFileIsForwardedAsANewFile() throws Exception {
        ImageParam image = new ImageParam();
        image.setUri(file("doc.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}).getPath());
        BlockingQueue<Object> uploads = new LinkedBlockingQueue<>();
        // With a transfer response set, the builder returns a message without an upload callback,
        // and uploadFile stores its file; the forward URL from that upload is what transferFile
        // copies.
        chat.uploadFile(new MessageBuilder().receiverId("x").chatType(1).imageParam(image)
            .transferFileRsp(new TransferFileResponse()).createImageMessage(), uploadsInto(uploads));
        BaseFileMessageItem uploaded = (BaseFileMessageItem) await(uploads, o -> true);
        TransferFileParam param = new TransferFileParam();
        param.setForwardUrl(uploaded.getForwardUrl());
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        chat.transferFile(param, into(results));

        TransferFileResponse copy = (TransferFileResponse) await(results, o -> true);
        // The copy gets a new mid that queries as status 0, while an unknown mid queries as 1.
        assertFalse(copy.getMid().equals(uploaded.getMid()));
        assertEquals(0, chat.queryFileStatus(copy.getMid()));
        assertEquals(1, chat.queryFileStatus("no-such-mid"));
    }

    @Test
    public void conversationsAndHistoryComeFromWhatWasExchanged() throws Exception {
        ImTestHost.Peer peer = peer();
        chat.sendMessage(new MessageBuilder().receiverId(peer.userId).chatType(1).content("one").createTextMessage());
        peer.sendText(me, 1, "two");
        // Waiting for the peer's message puts both directions on record before conversations are
        // listed.
        await(messages, m -> m.getMsgStatus() == 2);
        BlockingQueue<Object> lists = new LinkedBlockingQueue<>();
        chat.setHistoryConversationCallback(new com.huawei.hms.support.api.open.im.entity.im.callback.CovListCallback() {
            @Override
            public void onReceiveCovList(List<Conversation> conversations) {
                lists.add(conversations);
            }

            @Override
            public void onFinished() {
                lists.add("finished");
            }
        });
        // Empty arguments list the conversations; the single one with the peer shows its latest
        // message, "two", and a "finished" marker follows the list.
        chat.getHistoryConversations("", "");
        @SuppressWarnings("unchecked")
        List<Conversation> conversations = (List<Conversation>) await(lists, o -> o instanceof List);
        assertEquals(1, conversations.size());
        assertEquals(peer.userId, conversations.get(0).getConversationId());
        assertEquals("two", ((TextMessageItem) conversations.get(0).getMessage()).getContent());
        assertEquals("finished", await(lists, o -> true));

        // Cleared so the replay below is not mixed with earlier items; history arrives oldest
        // first through the message callback, then the count callback reports 0.
        messages.clear();
        BlockingQueue<Integer> counts = new LinkedBlockingQueue<>();
        chat.getHistoryMessages(new HistoryMessageParam(peer.userId), counts::add);
        assertEquals("one", ((TextMessageItem) await(messages, m -> true)).getContent());
        assertEquals("two", ((TextMessageItem) await(messages, m -> true)).getContent());
        assertEquals(0, (int) await(counts, c -> true));
    }

    @Test
    public void emptyConversationListEndsOnceAndUnknownHistoryFails() throws Exception {
        BlockingQueue<Object> lists = new LinkedBlockingQueue<>();
        chat.setHistoryConversationCallback(new com.huawei.hms.support.api.open.im.entity.im.callback.CovListCallback() {
            @Override
            public void onReceiveCovList(List<Conversation> conversations) {
                assertTrue(conversations.isEmpty());
            }

            @Override
            public void onFinished() {
                lists.add("finished");
            }
        });
        chat.getHistoryConversations("", "");
        assertEquals("finished", await(lists, o -> true));
        // onFinished must come only once: after the first "finished" nothing more arrives within
        // 500 ms, while onReceiveCovList asserts each list it gets is empty.
        assertNull(lists.poll(500, java.util.concurrent.TimeUnit.MILLISECONDS));

        BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        try {
            // History with an unknown user fails with 907134005, whether thrown or delivered to
            // the callback.
            chat.getHistoryMessages(new HistoryMessageParam("nobody"), codes::add);
            assertEquals(907134005, (int) await(codes, code -> true));
        } catch (IMException e) {
            assertEquals(907134005, e.getErrorCode());
        }
    }

    @Test
    public void readReceiptsReachTheSender() throws Exception {
        ImTestHost.Peer peer = peer();
        BlockingQueue<ReadMessage> reads = new LinkedBlockingQueue<>();
        // Read receipts land here, one queue entry per ReadMessage in each list.
        chat.setMessageReadCallback(list -> reads.addAll(list));
        TextMessageItem text = new MessageBuilder().receiverId(peer.userId).chatType(1).content("read me")
            .createTextMessage();
        chat.sendMessage(text);
        await(peer.messages, m -> text.getMsgId().equals(m.optString("msgId")));
        // Taken before the peer marks the message read, so getMessageRead from this time includes
        // that receipt.
        long before = System.currentTimeMillis();
        peer.client.sendMessageRead(me, text.getMsgId());
        assertEquals(text.getMsgId(), await(reads, r -> true).getMsgId());

        BlockingQueue<IMError> errors = new LinkedBlockingQueue<>();
        // A successful fetch reports no IMError, and the receipt comes through the read callback
        // with the peer as reader.
        chat.getMessageRead(String.valueOf(before), errors::add);
        assertEquals(peer.userId, await(reads, r -> true).getUserId());
        assertTrue(errors.isEmpty());

        peer.sendText(me, 1, "from peer");
        MessageItem received = await(messages, m -> m.getMsgStatus() == 2);
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        // Marking the peer's message read succeeds with IMVoid and reaches the peer as a push
        // starting with "readmessage" that names the message id.
        chat.sendMessageRead(peer.userId, received.getMsgId(), into(results));
        assertTrue(await(results, o -> true) instanceof IMVoid);
        assertTrue(await(peer.pushes, p -> p.startsWith("readmessage")).contains(received.getMsgId()));
    }

    @Test
    public void sentMessageIsRetracted() throws Exception {
        ImTestHost.Peer peer = peer();
        TextMessageItem text = new MessageBuilder().receiverId(peer.userId).chatType(1).content("oops")
            .createTextMessage();
        chat.sendMessage(text);
        await(peer.messages, m -> text.getMsgId().equals(m.optString("msgId")));
        RetractParam param = new RetractParam();
        param.setReceiverId(peer.userId);
        param.setChatType(1);
        param.setMsgId(text.getMsgId());
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        // The retract result names the original msgId; the peer receives a msgContentType 9
        // message whose referTo is that id, and this user's message callback gets a
        // RetractMessageItem.
        chat.retractMessage(param, into(results));

        assertEquals(text.getMsgId(), ((RetractMessageResp) await(results, o -> true)).getMsgId());
        assertEquals(text.getMsgId(), await(peer.messages, m -> m.optInt("msgContentType") == 9).optString("referTo"));
        assertTrue(await(messages, m -> m instanceof RetractMessageItem) instanceof RetractMessageItem);
    }

    @Test
    public void messagesAndConversationsAreDeletedAndFlagged() throws Exception {
        ImTestHost.Peer peer = peer();
        chat.sendMessage(new MessageBuilder().receiverId(peer.userId).chatType(1).content("x").createTextMessage());
        MessageItem echo = await(messages, m -> m.getMsgStatus() == 1);
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        // The disturb flag takes "1" but refuses "7" with INVALID_PARAM; one queue serves every
        // call here, and each result is taken before the next call, so results match calls in
        // order.
        chat.setConversationDistrubFlag(peer.userId, "1", into(results));
        assertTrue(await(results, o -> true) instanceof IMVoid);
        chat.setConversationDistrubFlag(peer.userId, "7", into(results));
        assertEquals(ErrorCode.INVALID_PARAM.getCode(), await(results, o -> true));

        // Deleting the echo by its msgSeq leaves the history empty: no message arrives within 500
        // ms.
        chat.deleteMessages(peer.userId, Collections.singletonList(echo.getMsgSeq()), into(results));
        assertTrue(await(results, o -> true) instanceof IMVoid);
        messages.clear();
        chat.getHistoryMessages(new HistoryMessageParam(peer.userId), code -> { });
        assertTrue(messages.poll(500, java.util.concurrent.TimeUnit.MILLISECONDS) == null);

        chat.deleteConversations(Collections.singletonList(peer.userId), into(results));
        assertTrue(await(results, o -> true) instanceof IMVoid);
        // After the conversation is deleted, setting its flag fails with an error code.
        chat.setConversationDistrubFlag(peer.userId, "0", into(results));
        assertTrue(await(results, o -> true) instanceof Integer);
    }

    @Test
    public void rejectedUserCannotSendAnyMore() throws Exception {
        ImTestHost.Peer peer = peer();
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        // After the peer is rejected, the peer's own echo shows sendMessageStatus 3 and nothing
        // reaches this user's message queue.
        chat.rejectMessage(peer.userId, into(results));
        assertTrue(await(results, o -> true) instanceof IMVoid);

        peer.sendText(me, 1, "let me in");
        assertEquals(3, await(peer.messages, m -> m.optInt("msgStatus") == 1).optInt("sendMessageStatus"));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void devicesAreListedWatchedAndKickedOff() throws Exception {
        BlockingQueue<DeviceStatusNotify> devices = new LinkedBlockingQueue<>();
        chat.setDeviceStatusCallback(devices::add);
        // A second device for the same user; its login makes this device's status callback report
        // dev-tablet.
        ImTestHost.Peer tablet = new ImTestHost.Peer(me, "dev-tablet");
        assertEquals("dev-tablet", await(devices, d -> true).getDeviceId());

        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        chat.getLoginDevice(into(results));
        LoginDeviceRsp list = (LoginDeviceRsp) await(results, o -> true);
        // Two devices: the one from the @Before and the tablet.
        assertEquals(2, list.getDevices().size());

        chat.kickOffDevice(Collections.singletonList("dev-tablet"));
        // Kicking the tablet off leaves its client with connection status 1.
        assertEquals(1, tablet.client.connectionStatus().getInt("status"));
    }

    @Test
    public void pushTokenIsReportedAndAnEmptyOneRefused() throws Exception {
        BlockingQueue<IMError> errors = new LinkedBlockingQueue<>();
        // A non-empty token reports no error; the empty one is refused with INVALID_PARAM, and
        // that is the only error queued.
        chat.reportPushToken("push-token", errors::add);
        chat.reportPushToken("", errors::add);
        assertEquals(ErrorCode.INVALID_PARAM.getCode(), await(errors, e -> true).getErrorCode());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void groupLifecycleMembershipAndModeration() throws Exception {
        ImTestHost.Peer peer = peer();
        GroupManager groups = IMClientApi.getGroupManager();
        // createGroup returns the new group's id, and the creator then sees exactly one group
        // listed.
        String groupId = groups.createGroup("Team", 0);
        assertEquals("Team", groups.getGroupInfo(groupId).getGroupName());
        assertEquals(1, groups.getGroupList(10, 0).getGroupList().size());
        groups.updateGroupInfo(groupId, "Squad", 0);
        assertEquals("Squad", groups.getGroupInfo(groupId).getGroupName());

        // Inviting oneself fails: the peer lands in the success list and this user in the fail
        // list.
        GroupResult invited = groups.inviteToJoinGroup(groupId, Arrays.asList(peer.userId, me));
        assertEquals(Collections.singletonList(peer.userId), invited.getSuccessList());
        assertEquals(Collections.singletonList(me), invited.getFailList());
        // The nickname change applies to the caller, whose entry comes first in the member list.
        groups.modifyMemberNickName(groupId, "Captain");
        GroupMemberInfoList members = groups.getGroupMemberList(groupId, 10, 0);
        assertEquals(2, members.getMemberList().size());
        assertEquals("Captain", members.getMemberList().get(0).getNickName());

        // chatType 2 with the group id as receiver sends to the group; the echo's belongGroupId
        // and the peer's conversationId are both the group id.
        TextMessageItem text = new MessageBuilder().receiverId(groupId).chatType(2).content("team!")
            .createTextMessage();
        chat.sendMessage(text);
        assertEquals(groupId, echo(text.getMsgId()).getBelongGroupId());
        assertEquals(groupId, await(peer.messages, m -> text.getMsgId().equals(m.optString("msgId")))
            .optString("conversationId"));

        // A muted member's own echo shows sendMessageStatus 3; after unmuting, the member's
        // message reaches this user as a group message.
        groups.muteGroupMemberList(groupId, Collections.singletonList(peer.userId));
        peer.sendText(groupId, 2, "muted?");
        assertEquals(3, await(peer.messages, m -> m.optInt("msgStatus") == 1).optInt("sendMessageStatus"));
        groups.unMuteGroupMemberList(groupId, Collections.singletonList(peer.userId));
        peer.sendText(groupId, 2, "unmuted");
        assertEquals(groupId, await(messages, m -> m.getMsgStatus() == 2).getBelongGroupId());

        // updateGroupSettings returns the new settings, and getGroupSettings reads them back.
        assertEquals(Integer.valueOf(1), groups.updateGroupSettings(groupId, 1, 1).getStick());
        assertEquals(Integer.valueOf(1), groups.getGroupSettings(groupId).getNotifyOption());

        // After the transfer this user is a plain member, so removing the new owner fails with
        // 907134006.
        groups.transferGroup(groupId, peer.userId);
        Group group = groups.getGroupInfo(groupId);
        assertEquals(peer.userId, group.getOwnerId());
        try {
            groups.deleteGroupMember(groupId, Collections.singletonList(peer.userId));
            fail("a member removed the owner");
        } catch (SNSException e) {
            assertEquals(907134006, e.getErrorCode());
        }
        // Quitting removes the group from this user's list; applying to join brings the member
        // count back to two, and once the peer as owner dismisses it, lookups fail with 907134005.
        groups.quitGroup(groupId);
        assertEquals(0, groups.getGroupList(10, 0).getGroupList().size());
        groups.applyForJoinGroup(groupId);
        assertEquals(2, groups.getGroupMemberList(groupId, 10, 0).getMemberList().size());
        peer.client.dismissGroup(groupId);
        try {
            groups.getGroupInfo(groupId);
            fail("dismissed group still there");
        } catch (SNSException e) {
            assertEquals(907134005, e.getErrorCode());
        }
    }
}

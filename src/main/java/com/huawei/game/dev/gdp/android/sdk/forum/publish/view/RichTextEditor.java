/*
 * Edits a post as a vertical stack of items inside a ScrollView: plain text boxes plus image, vote
 * and card-link blocks, all held in allLayout in display order. Each block carries two small edit
 * fields, one before and one after it; their key, focus and text listeners delete the block, move
 * focus, or carry typed text into a neighbouring text box. Focus state (lastFocusEdit,
 * focusedLayout, frontFocus, backFocus) decides where addImage and addVote insert a block,
 * splitting the focused text box at the caret when no block edge has focus. Shared counters for
 * characters, images and votes drive the callbacks to the registered listeners. getContentString
 * and the other getters walk the children by tag to turn the stack into tagged strings, id lists
 * or PublishImageItem lists, and setContentList rebuilds the stack from such a list.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.bean.CardLinkData;
import com.huawei.game.dev.gdp.android.sdk.support.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.PostCardLinkView;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishImageItem;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.ForumDeleteVoteReq;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteDetailBean;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.view.PostVoteView;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.view.VoteDeleteDialog;
import com.huawei.game.dev.gdp.android.sdk.support.BaseDialog;
import com.huawei.game.dev.gdp.android.sdk.support.CharNumberListener;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ContentEmptyListener;
import com.huawei.game.dev.gdp.android.sdk.support.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ErrorMessageUtils;
import com.huawei.game.dev.gdp.android.sdk.support.ForumResultCallback;
import com.huawei.game.dev.gdp.android.sdk.support.ImageNumberListener;
import com.huawei.game.dev.gdp.android.sdk.support.ImageOptions2;
import com.huawei.game.dev.gdp.android.sdk.support.ImageUtils;
import com.huawei.game.dev.gdp.android.sdk.support.ItemDeleteListener;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.support.SelectionListener;
import com.huawei.game.dev.gdp.android.sdk.support.TextCheckUtils;
import com.huawei.game.dev.gdp.android.sdk.support.TextSpanSelector;
import com.huawei.game.dev.gdp.android.sdk.support.ToastHelper;
import com.huawei.game.dev.gdp.android.sdk.support.UbbFormatter;
import com.huawei.game.dev.gdp.android.sdk.support.VoteNumberListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑器
 */
public class RichTextEditor extends ScrollView implements SelectionListener {
    private static final String TAG = "RichTextEditor";

    /**
     * Posts delayed or queued keyboard requests; message 1004 shows the keyboard on currentEdit
     * and 1005 hides it, so a request runs after the current call returns instead of inside it.
     */
    private MessageHandler handler = new MessageHandler();

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData() == null) {
                return;
            }
            // Codes other than 1004 and 1005 are ignored.
            switch (msg.what) {
                // 隐藏软键盘
                case 1005:
                    hideKeyboard();
                    break;
                // 显示软键盘
                case 1004:
                    showKeyboard();
                    break;
                default:
                    break;
            }
        }
    }

    private LayoutInflater inflater;

    /**
     * Number of image blocks, raised in addImageItem and lowered in removeImageItem; addImage
     * refuses to add once it reaches 30.
     */
    private int imageCount = 0;

    /**
     * Number of vote blocks, raised in addVoteItem and lowered in removeVoteItem; addVote refuses
     * to add once it reaches 10.
     */
    private int voteCount = 0;

    /**
     * Running character total across every text box, kept by CharLimitWatcher deltas;
     * getInsertIndex and mergeEditTexts subtract text that leaves the layout without a text-change
     * event, so the later re-add does not count it twice.
     */
    private int charCount = 0;

    /**
     * Sole child of the ScrollView; its children are the items, and their index order is the order
     * used when serialising and when inserting blocks.
     */
    private LinearLayout allLayout;

    /**
     * Edit field after the block added most recently; showKeyboard focuses it when message 1004
     * arrives.
     */
    private EditText currentEdit;

    /**
     * Text box used by getInsertIndex to split at the caret; set by the text focus listener and
     * starts as the first box made in the constructor.
     */
    private EditText lastFocusEdit;

    /**
     * Block whose front or back edit field last gained focus; read by addImage and addVote
     * together with frontFocus and backFocus.
     */
    private LinearLayout focusedLayout;

    private View.OnKeyListener textKeyListener;

    private View.OnKeyListener spanKeyListener;

    private View.OnKeyListener frontSpanKeyListener;

    private View.OnFocusChangeListener textFocusListener;

    private View.OnFocusChangeListener spanFocusListener;

    private View.OnFocusChangeListener frontSpanFocusListener;

    private CharNumberListener charNumberListener;

    private ContentEmptyListener contentEmptyListener;

    private ImageNumberListener imageNumberListener;

    private VoteNumberListener voteNumberListener;

    /**
     * True while the edit field after a block (span_edittext) has focus, so a new block goes right
     * after focusedLayout; reset when a text box gains focus.
     */
    private boolean frontFocus = false;

    /**
     * True while the edit field before a block (front_span_edittext) has focus, so a new block
     * goes at focusedLayout's index, ahead of it; reset when a text box gains focus.
     */
    private boolean backFocus = false;

    private ItemDeleteListener voteDeleteListener;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initListeners runs first because createEditText below attaches textKeyListener; the span
     * listeners are built before any block exists, and the first text box is added straight to
     * allLayout and becomes lastFocusEdit so getInsertIndex has a box to split.
     */
    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners(context);
        inflater = LayoutInflater.from(context);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        spanKeyListener = (view, keyCode, event) -> onItemBackspaceKey(context, view, keyCode, event);
        this.frontSpanKeyListener = (view, keyCode, event) -> onBackspaceOnItem(view, keyCode, event);
        textFocusListener = this::setLastEditFocus;
        spanFocusListener = this::setFrontFocusedItem;
        frontSpanFocusListener = this::setBackFocusedItem;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        EditText firstEdit = createEditText(getResources().getString(R.string.gdp_forum_option_post_content_hint));
        allLayout.addView(firstEdit, layoutParams);
        lastFocusEdit = firstEdit;

    }

    /**
     * The Context is captured in the lambdas so the vote dialog and the delete request can use it
     * later.
     */
    private void initListeners(Context context) {
        textKeyListener = (view, keyCode, event) -> onEditTextKey(view, keyCode, event);
        voteDeleteListener = view -> requestVoteDelete(context, view);
    }

    private void requestVoteDelete(Context context, View view) {
        showVoteDeleteDialog(view, context);
    }

    /**
     * Handles backspace in a plain text box; it returns false so the box still performs its normal
     * deletion.
     */
    private boolean onEditTextKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            EditText edit = (EditText) view;
            handleBackspaceAtStart(edit);
        }
        return false;
    }

    /**
     * Backspace in the edit field after a block removes that block: votes first go through a
     * confirmation dialog, any other block is removed at once through removeImageItem.
     */
    private boolean onItemBackspaceKey(Context context, View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            LinearLayout itemLayout = (LinearLayout) view.getParent();
            if ("vote".equals(itemLayout.getTag())) {
                showVoteDeleteDialog(itemLayout, context);
            } else {
                removeImageItem(itemLayout);
            }
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }

    /**
     * Backspace in the edit field before a block does not delete the block; it moves focus to the
     * end of the item above, and does nothing when the block is the first child.
     */
    private boolean onBackspaceOnItem(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            LinearLayout itemLayout = (LinearLayout) view.getParent();
            int viewIndex = allLayout.indexOfChild(itemLayout);
            if (viewIndex > 0) {
                viewIndex--;
                focusItemAt(viewIndex, false);
            }
        }
        return false;
    }

    /**
     * Focus listener of text boxes; gaining focus clears both block-edge flags so the next
     * insertion splits this box at its caret.
     */
    private void setLastEditFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            if (!(view instanceof EditText)) {
                return;
            }
            lastFocusEdit = (EditText) view;
            frontFocus = false;
            backFocus = false;
        }
    }

    /**
     * 处理删除操作的逻辑
     *
     * @param edit 当前输入框
     */
    private void handleBackspaceAtStart(EditText edit) {
        int editStart = edit.getSelectionStart();
        int viewIndex = allLayout.indexOfChild(edit);
        // Only a caret at position 0 of a box that is not the first child acts; if the item above
        // is a block its after-edit field gets focus, so a second backspace reaches
        // onItemBackspaceKey and removes the block.
        if (editStart == 0 && viewIndex > 0) {
            View dstView = allLayout.getChildAt(viewIndex - 1);
            if (dstView instanceof LinearLayout) {
                EditText dstEdt = ((LinearLayout) dstView).findViewById(R.id.span_edittext);
                dstEdt.requestFocus();
            }
        }
    }

    /**
     * Focus listener of the edit field after a block; records the block and sets frontFocus so
     * addImage or addVote insert after it.
     */
    private void setFrontFocusedItem(View view, boolean hasFocus) {
        if (hasFocus && view.getParent() instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view.getParent();
            focusedLayout = layout;
            frontFocus = true;
            backFocus = false;
        }
    }

    /**
     * Focus listener of the edit field before a block; records the block and sets backFocus so
     * addImage or addVote insert ahead of it.
     */
    private void setBackFocusedItem(View view, boolean hasFocus) {
        if (hasFocus && view.getParent() instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view.getParent();
            focusedLayout = layout;
            frontFocus = false;
            backFocus = true;
        }
    }

    /**
     * The "vote" tag set here is how serialisation, onItemBackspaceKey and getVotesString
     * recognise vote blocks; if the layout does not inflate to a LinearLayout an empty untagged
     * layout is returned.
     */
    private LinearLayout createVoteItemView() {
        View view = inflater.inflate(R.layout.gdp_forum_edit_vote_view, null);
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            linearLayout.setTag("vote");
            return linearLayout;
        } else {
            return new LinearLayout(getContext());
        }
    }

    /**
     * Tagged "img" so getContentString, getAttachmentString and removeImageItem recognise image
     * blocks.
     */
    private LinearLayout createImageItemView() {
        View view = inflater.inflate(R.layout.gdp_pgs_moment_edit_imageview, null);
        if (view instanceof LinearLayout) {
            LinearLayout liner = (LinearLayout) view;
            liner.setTag("img");
            return liner;
        } else {
            return new LinearLayout(getContext());
        }
    }

    /**
     * Tagged "clink" so getContentString and resetItemMargins recognise card-link blocks.
     */
    private LinearLayout createCardLinkView() {
        View linkView = inflater.inflate(R.layout.gdp_pgs_moment_edit_card_link, null);
        if (linkView instanceof LinearLayout) {
            LinearLayout liner = (LinearLayout) linkView;
            liner.setTag("clink");
            return liner;
        } else {
            return new LinearLayout(getContext());
        }
    }

    /**
     * Only a DeletableEditText receives the tag "string", listeners and CharLimitWatcher; the
     * fallback EditText has none of them, so serialisation skips it and its characters are not
     * counted.
     */
    private EditText createEditText(String hint) {
        View view = inflater.inflate(R.layout.gdp_pgs_moment_edit_item, null);
        if (view instanceof DeletableEditText) {
            DeletableEditText editText = (DeletableEditText) view;
            editText.setOnKeyListener(textKeyListener);
            editText.setTag("string");
            editText.setHint(hint);
            editText.setSelectionChangedListener(this);
            editText.setOnFocusChangeListener(textFocusListener);
            // Each box has its own CharLimitWatcher, but all of them update the shared charCount.
            editText.addTextChangedListener(new CharLimitWatcher(editText));
            return editText;
        } else {
            Log2.debug(TAG, "createEditText failed");
            return new EditText(getContext());
        }
    }

    /**
     * The text is set before insertion, so CharLimitWatcher already adds its length to charCount
     * while the box is still outside allLayout.
     */
    private EditText addTextItem(int viewIndex, CharSequence content) {
        EditText editText = createEditText(getResources().getString(R.string.gdp_forum_option_post_content_hint));
        editText.setText(content);
        insertItemView(editText, viewIndex);
        return editText;
    }

    /**
     * Wires the block's two edit fields, loads the image from the local path or the URL, inserts
     * the block at viewIndex and updates the image count and empty state.
     */
    private void addImageItem(int viewIndex, UploadImageData item) {
        LinearLayout editImageLayout = createImageItemView();
        EditText spanedt = editImageLayout.findViewById(R.id.span_edittext);
        spanedt.setOnKeyListener(spanKeyListener);
        spanedt.setOnFocusChangeListener(spanFocusListener);
        NextItemWatcher edtWatcher = new NextItemWatcher(spanedt);
        spanedt.addTextChangedListener(edtWatcher);
        // Focus is requested before the block is attached; the delayed message 1004 below
        // refocuses currentEdit and opens the keyboard once the insertion has been processed.
        spanedt.requestFocus();
        EditText frontEdit = editImageLayout.findViewById(R.id.front_span_edittext);
        frontEdit.setOnKeyListener(frontSpanKeyListener);
        frontEdit.setOnFocusChangeListener(frontSpanFocusListener);
        PreviousItemWatcher previousItemWatcher = new PreviousItemWatcher(frontEdit);
        frontEdit.addTextChangedListener(previousItemWatcher);
        editImageLayout.findViewById(R.id.click_front_span).setOnClickListener(new FocusOnClickListener(frontEdit));
        currentEdit = spanedt;
        DataImageView editImageView = editImageLayout.findViewById(R.id.edit_imageView);
        ImageUtils.loadImage(item.isLocal() ? item.getAbsolutePath() : item.getImageUrl(),
            new ImageOptions2.Builder()
                .setImageView(editImageView)
                .setPlaceholderId(R.drawable.gdp_placeholder_base_right_angle)
                .build());
        editImageView.setUploadImageData(item);
        insertItemView(editImageLayout, viewIndex);
        handler.sendEmptyMessageDelayed(1004, 50);
        imageCount++;
        updateContentEmptyState();
        // With 30 or more images the limit text is shown; below that it is hidden.
        notifyImageNumber(imageCount >= 30);
    }

    /**
     * Same wiring as addImageItem, plus a click target behind the block that focuses the
     * after-edit field and a removal listener on the vote view that opens the delete dialog.
     */
    private void addVoteItem(int viewIndex, VoteDetailBean item) {
        LinearLayout editVoteLayout = createVoteItemView();
        EditText spanedt = editVoteLayout.findViewById(R.id.span_edittext);
        spanedt.setOnKeyListener(spanKeyListener);
        spanedt.setOnFocusChangeListener(spanFocusListener);
        NextItemWatcher edtWatcher = new NextItemWatcher(spanedt);
        spanedt.addTextChangedListener(edtWatcher);
        spanedt.requestFocus();
        EditText frontEdit = editVoteLayout.findViewById(R.id.front_span_edittext);
        frontEdit.setOnKeyListener(frontSpanKeyListener);
        frontEdit.setOnFocusChangeListener(frontSpanFocusListener);
        PreviousItemWatcher previousItemWatcher = new PreviousItemWatcher(frontEdit);
        frontEdit.addTextChangedListener(previousItemWatcher);
        editVoteLayout.findViewById(R.id.click_front_span).setOnClickListener(new FocusOnClickListener(frontEdit));
        editVoteLayout.findViewById(R.id.click_back_span).setOnClickListener(new FocusOnClickListener(spanedt));
        currentEdit = spanedt;
        PostVoteView editVoteView = editVoteLayout.findViewById(R.id.edit_voteView);
        editVoteView.bindData(item, editVoteLayout);
        editVoteView.setVoteRemovedListener(voteDeleteListener);
        insertItemView(editVoteLayout, viewIndex);
        handler.sendEmptyMessageDelayed(1004, 50);
        voteCount++;
        updateContentEmptyState();
        // The listener is told with true once 10 or more votes exist and with false below that.
        notifyVoteNumber(voteCount >= 10);
    }

    /**
     * Unlike images and votes, card-link blocks change no counter and send no keyboard message.
     */
    private void addCardLinkItem(int viewIndex, CardLinkData item) {
        LinearLayout editCardLinkLayout = createCardLinkView();
        EditText spanEdit = editCardLinkLayout.findViewById(R.id.span_edittext);
        spanEdit.setOnKeyListener(spanKeyListener);
        spanEdit.setOnFocusChangeListener(spanFocusListener);
        NextItemWatcher edtWatcher = new NextItemWatcher(spanEdit);
        spanEdit.addTextChangedListener(edtWatcher);
        spanEdit.requestFocus();
        EditText frontEdit = editCardLinkLayout.findViewById(R.id.front_span_edittext);
        frontEdit.setOnKeyListener(frontSpanKeyListener);
        frontEdit.setOnFocusChangeListener(frontSpanFocusListener);
        PreviousItemWatcher previousItemWatcher = new PreviousItemWatcher(frontEdit);
        frontEdit.addTextChangedListener(previousItemWatcher);
        editCardLinkLayout.findViewById(R.id.click_front_span).setOnClickListener(new FocusOnClickListener(frontEdit));
        editCardLinkLayout.findViewById(R.id.click_back_span).setOnClickListener(new FocusOnClickListener(spanEdit));
        currentEdit = spanEdit;
        PostCardLinkView cardLinkView = editCardLinkLayout.findViewById(R.id.card_link);
        // The card view is bound only when the layout contains one.
        if (cardLinkView != null) {
            FrameLayout.LayoutParams layoutParams = computeLinkLayoutParams(item, cardLinkView);
            cardLinkView.setLayoutParams(layoutParams);
            cardLinkView.setCardLinkDate(item);
            cardLinkView.setRootLayoutClickable(false);
        }
        insertItemView(editCardLinkLayout, viewIndex);
    }

    /**
     * Chooses full-row width when the link title does not fit the free width, otherwise wraps
     * content; onConfigurationChanged calls it again because screen width and side padding change
     * with orientation.
     */
    private FrameLayout.LayoutParams computeLinkLayoutParams(CardLinkData item, PostCardLinkView cardLinkView) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardLinkView.getLayoutParams();
        int sidePadding = ScreenUtils.isLandscape(getContext()) ? ScreenUtils.getMaxPaddingStart(getContext())
            : ScreenUtils.getSystemContentMargin(getContext());
        // 文本宽度超过可用宽度时占满整行，否则自适应
        int extraMargin = 24;
        int marginSize = 8;
        int dividerWidth = 10;
        // Example: screen 1080 px, side padding 48 px and 3 px per dp gives 1080 - 96 - 48 - 30 -
        // 72 = 834 px; a title wider than 834 px makes the card full width, 1080 - 96 - 4 = 980
        // px.
        if (TextCheckUtils.getTextWidth(cardLinkView.getLinkText(), item.getLinkTitle())
            > ScreenUtils.getScreenWidth(getContext()) - 2 * sidePadding
                - DensityUtil.dpToPx(getContext(), marginSize) * 2
                - DensityUtil.dpToPx(getContext(), dividerWidth) - DensityUtil.dpToPx(getContext(), extraMargin)) {
            int mWidthExtra = 4;
            // This 4 is subtracted in pixels, without dp conversion.
            layoutParams.width = ScreenUtils.getScreenWidth(getContext()) - 2 * sidePadding - mWidthExtra;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return layoutParams;
    }

    /**
     * Serialises items in display order: text boxes as UBB via UbbFormatter when needUbb is set,
     * otherwise as raw text; blocks become tag pairs holding their file id, link type and id with
     * title, or vote id.
     */
    public String getContentString(boolean needUbb) {
        StringBuilder stringBuilder = new StringBuilder();
        int num = allLayout.getChildCount();
        for (int index = 0; index < num; index++) {
            View itemView = allLayout.getChildAt(index);
            if ("string".equals(itemView.getTag())) {
                EditText parent = (EditText) itemView;
                if (needUbb) {
                    stringBuilder.append(UbbFormatter.formatContent(parent));
                } else {
                    stringBuilder.append(parent.getText().toString());
                }
            } else if ("img".equals(itemView.getTag())) {
                DataImageView imageview = itemView.findViewById(R.id.edit_imageView);
                stringBuilder.append("[img]");
                stringBuilder.append(imageview.getUploadImageData().getFileId());
                stringBuilder.append("[/img]");
            } else if ("clink".equals(itemView.getTag())) {
                PostCardLinkView cardLinkView = itemView.findViewById(R.id.card_link);
                CardLinkData cardData = cardLinkView.getLinkData();
                // Example: link type 2, id 15, title "Guide" yields "[clink=2_15]Guide[/clink]".
                stringBuilder.append("[clink=").append(cardData.getLinkType()).append("_").append(cardData.getLinkId())
                    .append("]").append(cardData.getLinkTitle()).append("[/clink]");
            } else if ("vote".equals(itemView.getTag())) {
                PostVoteView voteView = itemView.findViewById(R.id.edit_voteView);
                stringBuilder.append("[vote]");
                stringBuilder.append(voteView.getVoteDetailBean().getVoteId());
                stringBuilder.append("[/vote]");
            } else {
                Log2.debug(TAG, "getContentString invalid itemView");
            }
        }
        // Tabs, newlines and carriage returns anywhere in the result, link titles included, become
        // [br]; for example "a\nb" followed by an image with file id 7 gives "a[br]b[img]7[/img]".
        return stringBuilder.toString().replaceAll("[\\t\\n\\r]", "[br]");
    }

    /**
     * Returns image file ids joined by commas, for example "3,7"; an empty string when no image
     * qualifies.
     */
    public String getAttachmentString() {
        List<String> images = new ArrayList<>();
        int count = allLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = allLayout.getChildAt(i);
            if ("img".equals(itemView.getTag())) {
                DataImageView imageview = itemView.findViewById(R.id.edit_imageView);
                // Images without upload data or with a negative file id are left out.
                if (imageview.getUploadImageData() != null && imageview.getUploadImageData().getFileId() > -1) {
                    images.add(String.valueOf(imageview.getUploadImageData().getFileId()));
                }
            }
        }
        StringBuilder att = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            att.append(images.get(i));
            if (i < images.size() - 1) {
                att.append(",");
            }
        }
        return att.toString();
    }

    /**
     * Same as getAttachmentString but for vote ids, skipping votes without data or with a negative
     * id.
     */
    public String getVotesString() {
        List<String> voteIds = new ArrayList<>();
        int count = allLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = allLayout.getChildAt(i);
            if ("vote".equals(itemView.getTag())) {
                PostVoteView postVoteView = itemView.findViewById(R.id.edit_voteView);
                if (postVoteView.getVoteDetailBean() != null && postVoteView.getVoteDetailBean().getVoteId() > -1) {
                    voteIds.add(String.valueOf(postVoteView.getVoteDetailBean().getVoteId()));
                }
            }
        }
        StringBuilder att = new StringBuilder();
        for (int i = 0; i < voteIds.size(); i++) {
            att.append(voteIds.get(i));
            if (i < voteIds.size() - 1) {
                att.append(",");
            }
        }
        return att.toString();
    }

    /**
     * 用内容列表重建编辑区，列表为空时保留一个空输入框
     */
    public void setContentList(List<PublishImageItem> contentList) {
        // An empty list, null or a single empty text item, leaves the current items in place;
        // otherwise every item is removed and rebuilt from the list.
        if (!isContentListEmpty(contentList)) {
            allLayout.removeAllViews();
            addContentItems(contentList);
        }
        // Keeps at least one text box so the user always has somewhere to type.
        if (allLayout.getChildCount() == 0) {
            addTextItem(0, "");
        }
        // Puts focus at the start of the first item: caret 0 for a text box, or the edit field
        // before a block.
        focusItemAt(0, true);
        updateContentEmptyState();
    }

    /**
     * 将内容列表添加View
     *
     * @param contentList 内容数据列表
     */
    private void addContentItems(List<PublishImageItem> contentList) {
        // viewIndex advances only when a view is added, so null entries or entries without data
        // leave no gap.
        int viewIndex = 0;
        for (int i = 0; i < contentList.size(); i++) {
            PublishImageItem contentData = contentList.get(i);
            if (contentData == null) {
                continue;
            }
            // Type codes used here: 0 image, 1 text, 2 card link, 3 vote; any other value is
            // logged and skipped.
            if (contentData.getType() == 2) {
                if (contentData.getCardLinkData() != null) {
                    addCardLinkItem(viewIndex, contentData.getCardLinkData());
                    viewIndex++;
                } else {
                    Log2.debug(TAG, "card link data is null");
                }
            } else if (contentData.getType() == 0) {
                if (contentData.getUploadImageData() != null) {
                    addImageItem(viewIndex, contentData.getUploadImageData());
                    viewIndex++;
                } else {
                    Log2.debug(TAG, "imagedata is null");
                }
            } else if (contentData.getType() == 1) {
                // Stored text is parsed with the formatter's rules before display; the caret is
                // then put at the end of the new box.
                CharSequence content = UbbFormatter.format(getContext(), contentData.getContent(),
                    UbbFormatter.getRules());
                EditText editText = addTextItem(viewIndex, content);
                editText.setSelection(editText.getText().length());
                viewIndex++;
            } else if (contentData.getType() == 3) {
                if (contentData.getVoteDetailBean() != null) {
                    addVoteItem(viewIndex, contentData.getVoteDetailBean());
                    viewIndex++;
                } else {
                    Log2.debug(TAG, "vote data is null");
                }
            } else {
                Log2.debug(TAG, "unknow editdata type");
            }
        }
    }

    /**
     * Treats null, an empty list, or a list whose only entry is a type 1 text item with empty
     * content as empty.
     */
    private boolean isContentListEmpty(List<PublishImageItem> contentList) {
        if (CollectionUtil.isEmpty(contentList)) {
            Log2.warn(TAG, "contentList is empty");
            return true;
        }
        if (contentList.size() == 1 && contentList.get(0).getType() == 1
            && TextUtils.isEmpty(contentList.get(0).getContent())) {
            Log2.warn(TAG, "content is empty");
            return true;
        }
        return false;
    }

    /**
     * 关闭软键盘
     */
    private void hideKeyboard() {
        Object object = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (object instanceof InputMethodManager) {
            InputMethodManager manager = (InputMethodManager) object;
            manager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    private void showKeyboard() {
        // Does nothing until a block has set currentEdit; focus is taken before asking the input
        // method to show the keyboard.
        if (currentEdit == null) {
            return;
        }
        currentEdit.requestFocus();
        Object object = currentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (object instanceof InputMethodManager) {
            InputMethodManager manager = (InputMethodManager) object;
            manager.showSoftInput(currentEdit, 0);
        }
    }

    /**
     * 在特定位置获取焦点（前/后）
     *
     * @param index index
     * @param hasBeforeEdit 是否聚焦到前端edit
     */
    private void focusItemAt(int index, boolean hasBeforeEdit) {
        // Out-of-range indexes, including any index on an empty layout, are logged and ignored.
        if (index < 0 || allLayout.getChildCount() == 0 || index > allLayout.getChildCount() - 1) {
            Log2.debug(TAG, "invalid index:" + index);
            return;
        }
        View dstView = allLayout.getChildAt(index);
        if (dstView instanceof EditText) {
            EditText edt = (EditText) dstView;
            edt.requestFocus();
            // For a text box hasBeforeEdit places the caret at 0, otherwise at the end of the
            // text.
            edt.setSelection(hasBeforeEdit ? 0 : edt.getText().length());
        } else if (dstView instanceof LinearLayout) {
            LinearLayout linear = (LinearLayout) dstView;
            // For a block hasBeforeEdit selects the edit field before it, otherwise the one after
            // it.
            EditText edt = linear.findViewById(hasBeforeEdit ? R.id.front_span_edittext : R.id.span_edittext);
            edt.requestFocus();
        } else {
            Log2.debug(TAG, "resetFocus failed");
        }
    }

    /**
     * 将焦点定位到最后一项
     */
    public void focusLastItem() {
        if (allLayout == null) {
            Log2.debug(TAG, "request click error, allLayout is null");
            return;
        }
        // On an empty layout this is -1, which focusItemAt logs and ignores.
        int lastIndex = allLayout.getChildCount() - 1;
        focusItemAt(lastIndex, false);
    }

    /**
     * Forwards every selection change of a text box to TextSpanSelector with the box itself.
     */
    @Override
    public void onSelectionChanged(View editText, int selStart, int selEnd) {
        if (editText instanceof EditText) {
            EditText textEdit = (EditText) editText;
            TextSpanSelector.adjustSelection(selStart, selEnd, textEdit);
        }
    }

    /**
     * Only paste is handled: the clipboard's primary clip is replaced by a plain-text clip of its
     * first item's text, dropping any styling; failures are only logged.
     */
    @Override
    public void onContextMenuItemClicked(int itemId) {
        if (android.R.id.paste == itemId) {
            try {
                ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getInstance().getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("span text", clip.getItemAt(0).getText().toString()));
                }
            } catch (Exception e) {
                Log2.info(TAG, "clipChanged Exception");
            }
        }
    }

    /**
     * 重新设置各子视图的上边距
     */
    private void resetItemMargins() {
        // Rebuilds the layout params of every child: the first item gets no top margin and later
        // items get 8 dp, or 4 dp when the item or the one above it is a card link.
        int count = allLayout.getChildCount();
        if (count <= 0) {
            return;
        }
        View firstView = allLayout.getChildAt(0);
        if (firstView != null) {
            LinearLayout.LayoutParams firstPs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            firstPs.topMargin = 0;
            firstView.setLayoutParams(firstPs);
        } else {
            Log2.debug(TAG, "resetFirstMargin error");
        }
        for (int i = 1; i < count; i++) {
            View itemView = allLayout.getChildAt(i);
            if (itemView != null) {
                LinearLayout.LayoutParams itemViewPs = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Example: [text, clink, text] gives margins 0, 4 dp and 4 dp; [text, img] gives 0
                // and 8 dp.
                if ("clink".equals(itemView.getTag())
                    || "clink".equals(allLayout.getChildAt(i - 1).getTag())) {
                    itemViewPs.topMargin = DensityUtil.dpToPx(getContext(), 4);
                } else {
                    itemViewPs.topMargin = DensityUtil.dpToPx(getContext(), 8);
                }
                itemView.setLayoutParams(itemViewPs);
            } else {
                Log2.debug(TAG, "resetFirstMargin error");
            }
        }
    }

    /**
     * 获取插入的index
     *
     * @return index
     */
    private int getInsertIndex() {
        // Splits lastFocusEdit at its caret and returns the child index where a new block goes.
        // Example: box at index 2 with "abcdef", caret 3: the box keeps "abc", "def" becomes a new
        // box at 3, and 3 is returned, so the block pushes "def" to 4.
        Editable editable = lastFocusEdit.getText();
        int charCount = editable.length();
        CharSequence content1 = editable.subSequence(0, charCount);
        int index = lastFocusEdit.getSelectionStart();
        CharSequence dstContent = content1.subSequence(0, index);
        int viewIndex = allLayout.indexOfChild(lastFocusEdit);
        CharSequence dstContent2 = content1.subSequence(index, content1.length());
        // With the caret at 0 the box is removed and the block takes its index; the tail, if any,
        // is re-added after the block.
        if (TextUtils.isEmpty(dstContent)) {
            removeChildView(lastFocusEdit);
            if (!TextUtils.isEmpty(dstContent2)) {
                // Removing the box fires no text event, so the tail is subtracted here; the
                // addTextItem below adds it back through its watcher, leaving charCount unchanged,
                // and the floor at zero keeps it from going negative.
                this.charCount -= dstContent2.length();
                if (this.charCount < 0) {
                    this.charCount = 0;
                }
            }
        } else {
            // Setting the head triggers the box's watcher, which lowers charCount by the tail
            // length; the tail box then adds it back.
            lastFocusEdit.setText(dstContent);
            viewIndex++;
        }
        if (!TextUtils.isEmpty(dstContent2)) {
            addTextItem(viewIndex, dstContent2);
        }
        // If the box was empty and the caret at 0, nothing is re-added and the block simply
        // replaces that box.
        return viewIndex;
    }

    /**
     * 移除子视图并重置边距
     *
     * @param view 要移除的视图
     */
    private void removeChildView(View view) {
        // Margins are recomputed after every removal so the new first item loses its top margin.
        allLayout.removeView(view);
        resetItemMargins();
    }

    /**
     * 插入新视图到指定index
     *
     * @param view 新视图
     * @param viewIndex index
     */
    private void insertItemView(View view, int viewIndex) {
        // The margin set here is provisional; resetItemMargins then recomputes every child, which
        // also corrects the item that moved below the inserted view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        if (viewIndex > 0) {
            layoutParams.topMargin = DensityUtil.dpToPx(getContext(), 8);
        }
        allLayout.addView(view, viewIndex, layoutParams);
        resetItemMargins();
    }

    /**
     * 根据输入字符数改变监听结果
     *
     * @param isMax 最大值
     * @param charCount 输入字符数
     */
    private void notifyCharNumber(boolean isMax, int charCount) {
        // charCount is only passed on when isMax is true; a null listener is logged and skipped.
        if (charNumberListener == null) {
            Log2.debug(TAG, "onCharNumberListener == null");
            return;
        } else if (isMax) {
            charNumberListener.showContentCount(charCount);
        } else {
            charNumberListener.hideContentCount();
        }
    }

    /**
     * 根据图片数改变监听结果
     *
     * @param isMax 是否超过最大图片数
     */
    private void notifyImageNumber(boolean isMax) {
        // Callers pass imageCount >= 30 as isMax; the limit text is shown for true and hidden for
        // false.
        if (imageNumberListener == null) {
            Log2.debug(TAG, "onImageNumberListener == null");
            return;
        } else if (isMax) {
            imageNumberListener.showImgLimitText();
        } else {
            imageNumberListener.hideImgLimitText();
        }
    }

    /**
     * 根据投票数改变监听结果
     *
     * @param isMax 是否超过投票上限
     */
    private void notifyVoteNumber(boolean isMax) {
        // Callers pass voteCount >= 10; true calls enableVoteButton and false calls
        // disableVoteButton.
        if (voteNumberListener == null) {
            Log2.debug(TAG, "onVoteNumberListener == null");
            return;
        } else if (isMax) {
            voteNumberListener.enableVoteButton();
        } else {
            voteNumberListener.disableVoteButton();
        }
    }

    /**
     * 字符数据限制监听
     */
    private class CharLimitWatcher implements TextWatcher {
        /**
         * Whole text before the change, so onTextChanged can add the length difference to the
         * shared charCount.
         */
        private String previousText = "";

        /**
         * Set when a span lies at the change position; onTextChanged then asks TextSpanSelector to
         * delete that span.
         */
        private boolean adjustSelection = false;

        private EditText editText; // 当前检测的子编辑框

        /**
         * Caret range captured in afterTextChanged and used to trim text over the limit.
         */
        int selectionStart;

        int selectionEnd;

        CharLimitWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            // The full text is copied on every change so deltas work for insertions, deletions and
            // replacements alike.
            previousText = sequence.toString();
            adjustSelection = TextSpanSelector.hasSpanAt(editText, start);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Example: "abc" replaced by "abcd" adds 1; deleting two characters from "abcd"
            // subtracts 2.
            charCount += charSequence.length() - previousText.length();
            if (adjustSelection) {
                TextSpanSelector.deleteSpan(start, this, editText);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // From 9000 characters the count is reported to the listener; below that the count
            // display is hidden.
            if (charCount >= 9000.0) {
                if (charCount > 10000) {
                    // The watcher is detached while trimming so the delete and setTextKeepState
                    // below do not feed back into charCount, then reattached.
                    editText.removeTextChangedListener(this);
                    // Trims the excess just before the caret. Example: charCount 10005 with the
                    // caret at 50 deletes 45 to 50 and sets the total to 10000; a range that is
                    // out of bounds throws and is only logged.
                    int redundant = charCount - 10000;
                    try {
                        editable.delete(selectionStart - redundant, selectionEnd);
                    } catch (Exception e) {
                        Log2.debug(TAG, "delete string error");
                    }
                    editText.setTextKeepState(editable);
                    editText.addTextChangedListener(this);
                    charCount = 10000;
                }
                notifyCharNumber(true, charCount);
            } else {
                notifyCharNumber(false, charCount);
            }
            // Runs on every edit so the title input state follows the content.
            updateContentEmptyState();
            // A box that becomes empty is removed while other items remain; a lone empty box
            // stays.
            if (TextUtils.isEmpty(editable.toString())) {
                // Removing index 0 focuses the start of what moves up to index 0; other indexes
                // focus the end of the item above.
                if (allLayout.getChildCount() > 1) {
                    int index = allLayout.indexOfChild(editText);
                    if (index == 0) {
                        removeChildView(editText);
                        focusItemAt(index, true);
                    } else if (index > 0) {
                        removeChildView(editText);
                        focusItemAt(index - 1, false);
                    } else {
                        // A box not yet attached, as when addTextItem sets text before insertion,
                        // has index -1 and is only logged.
                        Log2.warn(TAG, "index < 0");
                    }
                }
            }
        }
    }

    /**
     * Calls enableTitleInput when isContentEmpty is true and disableTitleInput otherwise; nothing
     * happens without a listener.
     */
    private void updateContentEmptyState() {
        if (contentEmptyListener == null) {
            Log2.debug(TAG, "onContentIsEmptyListener == null");
            return;
        }
        if (isContentEmpty()) {
            contentEmptyListener.enableTitleInput();
        } else {
            contentEmptyListener.disableTitleInput();
        }
    }

    private boolean isContentEmpty() {
        // Any image, vote or link markup counts as content; only whitespace and line breaks count
        // as empty. Example: "  \n" becomes "  [br]", then "", so it is empty.
        return getContentString(false).replace("[br]", "").trim().isEmpty();
    }

    /**
     * 监听器用以监听输入框数据改变
     * 在项目后方的输入框中输入文字时，把文字移到下一个文本输入框（没有则新建一个），并将焦点移过去
     */
    private class NextItemWatcher implements TextWatcher {
        /**
         * Resolved once at construction, so the edit field must already sit in its block when the
         * watcher is created; without a LinearLayout parent the watcher does nothing.
         */
        private LinearLayout parentLayout; // 本View的父view

        NextItemWatcher(EditText editText) {
            ViewParent parent = editText.getParent();
            if (parent instanceof LinearLayout) {
                parentLayout = (LinearLayout) parent;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (parentLayout == null) {
                return;
            }
            // Text typed after a block is moved, never kept: it goes to the start of the next text
            // box with the caret after it, or into a new text box after the block when the next
            // item is a block or there is none.
            if (editable.toString().length() > 0) {
                int index = allLayout.indexOfChild(parentLayout);
                // Example: block at index 2 followed by a box holding "xyz": typing "a" makes that
                // box "axyz" with the caret at 1.
                if (allLayout.getChildCount() - 1 > index) {
                    View tempView = allLayout.getChildAt(index + 1);
                    if (tempView instanceof EditText) {
                        EditText tempEdit = (EditText) tempView;
                        tempEdit.requestFocus();
                        tempEdit.getText().insert(0, editable.toString());
                        tempEdit.setSelection(editable.toString().length());
                    } else if (tempView instanceof LinearLayout) {
                        addTextItem(index + 1, editable.toString()).requestFocus();
                    } else {
                        Log2.warn(TAG, "invalid tempView");
                    }
                } else if (allLayout.getChildCount() - 1 <= index) {
                    addTextItem(index + 1, editable.toString()).requestFocus();
                }
                // Emptying the field fires this watcher again with empty text, which returns
                // without acting.
                editable.delete(0, editable.length());
            }
        }
    }

    /**
     * Mirror of NextItemWatcher for the edit field before a block: typed text is appended to the
     * end of the text box above, or placed in a new text box at the block's index, pushing the
     * block down.
     */
    private class PreviousItemWatcher implements TextWatcher {
        private LinearLayout parentLayout; // 本View的父view

        PreviousItemWatcher(EditText editText) {
            ViewParent parent = editText.getParent();
            if (parent instanceof LinearLayout) {
                parentLayout = (LinearLayout) parent;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (parentLayout == null) {
                return;
            }
            if (editable.toString().length() > 0) {
                int index = allLayout.indexOfChild(parentLayout);
                // A block at index 0 has nothing above it, so a new text box is inserted ahead of
                // it.
                if (index != 0) {
                    View tempView = allLayout.getChildAt(index - 1);
                    if (tempView instanceof EditText) {
                        EditText tempEdit = (EditText) tempView;
                        tempEdit.requestFocus();
                        Editable tempEdt = tempEdit.getText();
                        tempEdt.insert(tempEdt.length(), editable.toString());
                        tempEdit.setSelection(tempEdt.length());
                    } else if (tempView instanceof LinearLayout) {
                        addTextItem(index, editable.toString()).requestFocus();
                    } else {
                        Log2.warn(TAG, "invalid tempView");
                    }
                } else {
                    addTextItem(index, editable.toString()).requestFocus();
                }
                // The front field is emptied so it stays a zero-width caret target.
                editable.delete(0, editable.length());
            }
        }
    }

    /**
     * Listener setters only store the reference; updates already sent before a listener is set are
     * not replayed.
     */
    public void setOnCharNumberListener(CharNumberListener listener) {
        charNumberListener = listener;
    }

    public void setOnContentIsEmptyListener(ContentEmptyListener listener) {
        contentEmptyListener = listener;
    }

    public void setOnImageNumberListener(ImageNumberListener listener) {
        imageNumberListener = listener;
    }

    public void setOnVoteNumberListener(VoteNumberListener listener) {
        voteNumberListener = listener;
    }

    /**
     * The text item that had focus last, where an emoji goes when the title has no focus.
     */
    public EditText getLastFocusEdit() {
        return lastFocusEdit;
    }

    /**
     * The upload data of the images in display order.
     */
    public List<UploadImageData> getUploadImageList() {
        // Returns upload data of image blocks in display order, including null entries when a view
        // carries no data.
        List<UploadImageData> images = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View itemView = allLayout.getChildAt(i);
            if ("img".equals(itemView.getTag())) {
                DataImageView imageview = itemView.findViewById(R.id.edit_imageView);
                images.add(imageview.getUploadImageData());
            }
        }
        return images;
    }

    /**
     * Removes a block and repairs focus: index 0 with nothing left gets a new empty text box;
     * index 0 otherwise focuses the start of the new first item; text boxes on both sides are
     * merged; any other case focuses the end of the item above.
     */
    private void removeImageItem(View view) {
        int index = allLayout.indexOfChild(view);
        removeChildView(view);
        // Only views tagged "img" lower the image count, although the backspace path also sends
        // card-link blocks here.
        if ("img".equals(view.getTag())) {
            imageCount--;
        }
        notifyImageNumber(imageCount >= 30);
        updateContentEmptyState();
        int viewCount = allLayout.getChildCount();
        if (index == 0) {
            if (viewCount == 0) {
                addTextItem(0, "").requestFocus();
            } else {
                focusItemAt(index, true);
            }
        } else if (index <= viewCount - 1
            && allLayout.getChildAt(index - 1) instanceof EditText
            && allLayout.getChildAt(index) instanceof EditText) {
            // Example: [text "ab", img, text "cd"] with the image at 1 becomes one box "abcd" with
            // the caret after "ab".
            mergeEditTexts(index);
        } else {
            focusItemAt(index - 1, false);
        }
    }

    /**
     * Same focus repair as removeImageItem, applied to vote blocks and the vote count.
     */
    private void removeVoteItem(View view) {
        int index = allLayout.indexOfChild(view);
        removeChildView(view);
        voteCount--;
        notifyVoteNumber(voteCount >= 10);
        updateContentEmptyState();
        int viewCount = allLayout.getChildCount();
        if (index == 0) {
            if (viewCount == 0) {
                addTextItem(0, "").requestFocus();
            } else {
                focusItemAt(index, true);
            }
        } else if (index <= viewCount - 1
            && allLayout.getChildAt(index - 1) instanceof EditText
            && allLayout.getChildAt(index) instanceof EditText) {
            mergeEditTexts(index);
        } else {
            focusItemAt(index - 1, false);
        }
    }

    /**
     * Joins the text box at index into the box above it and places the caret at the join point; if
     * only one item remains and it is a text box, the content hint is restored.
     */
    private void mergeEditTexts(int index) {
        View preEdit = allLayout.getChildAt(index - 1);
        View nextEdit = allLayout.getChildAt(index);
        if (preEdit instanceof EditText && nextEdit instanceof EditText) {
            EditText preEdt = (EditText) preEdit;
            EditText nextArea = (EditText) nextEdit;
            // subSequence keeps spans, so styled text survives the merge.
            CharSequence dstStr = preEdt.getText().subSequence(0, preEdt.getText().toString().length());
            CharSequence dstStr2 = nextArea.getText().subSequence(0, nextArea.getText().toString().length());
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (dstStr2.length() > 0) {
                ssb.append(dstStr).append(dstStr2);
                // The lower box leaves without a text event while setText on the upper box counts
                // its text again, so it is subtracted here to keep charCount unchanged.
                charCount -= dstStr2.length();
                if (charCount < 0) {
                    charCount = 0;
                }
            } else {
                ssb.append(dstStr);
            }
            removeChildView(nextEdit);
            // Join point is taken before setText changes the upper box's length.
            int selectionIndex = dstStr.length();
            preEdt.setText(ssb);
            preEdt.requestFocus();
            preEdt.setSelection(selectionIndex, selectionIndex);
        }
        if (allLayout.getChildCount() == 1) {
            View view = allLayout.getChildAt(0);
            if (view instanceof EditText) {
                EditText edit = (EditText) view;
                edit.setHint(getResources().getString(R.string.gdp_forum_option_post_content_hint));
            }
        }
    }

    /**
     * Builds items for text, image and vote views only; text is raw, not UBB, and card-link blocks
     * reach the else branch and are left out.
     */
    @NonNull
    public List<PublishImageItem> getContentDataListContent() {
        List<PublishImageItem> contentList = new ArrayList<>();
        int count = allLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = allLayout.getChildAt(i);
            PublishImageItem imageItem;
            if ("string".equals(itemView.getTag())) {
                String content = ((EditText) itemView).getText().toString();
                imageItem = new PublishImageItem(content);
            } else if ("img".equals(itemView.getTag())) {
                DataImageView imageview = itemView.findViewById(R.id.edit_imageView);
                imageItem = new PublishImageItem(imageview.getUploadImageData());
            } else if ("vote".equals(itemView.getTag())) {
                PostVoteView voteView = itemView.findViewById(R.id.edit_voteView);
                imageItem = new PublishImageItem(voteView.getVoteDetailBean());
            } else {
                Log2.debug(TAG, "getContentDataListContent invalid itemView");
                continue;
            }
            contentList.add(imageItem);
        }
        return contentList;
    }

    /**
     * Rejects the image at 30 images and shows the limit text; otherwise places the block by focus
     * state.
     */
    public void addImage(UploadImageData uploadImageData) {
        if (imageCount >= 30) {
            notifyImageNumber(true);
            Log2.warn(TAG, "imgNumber reach limit");
            return;
        }
        // Edge focus before a block (backFocus) inserts at the block's index, edge focus after a
        // block (frontFocus) inserts right after it, and with neither the focused text box is
        // split at its caret.
        if (!backFocus || focusedLayout == null) {
            if (frontFocus && focusedLayout != null) {
                int viewIndex = allLayout.indexOfChild(focusedLayout) + 1;
                addImageItem(viewIndex, uploadImageData);
            } else {
                int viewIndex = getInsertIndex();
                addImageItem(viewIndex, uploadImageData);
            }
        } else {
            int viewIndex = allLayout.indexOfChild(focusedLayout);
            addImageItem(viewIndex, uploadImageData);
        }
    }

    /**
     * Same placement rules as addImage, with a limit of 10 votes.
     */
    public void addVote(VoteDetailBean voteDetailBean) {
        if (voteCount >= 10) {
            notifyVoteNumber(true);
            Log2.warn(TAG, "voteNumber reach limit");
            return;
        }
        if (!backFocus || focusedLayout == null) {
            if (frontFocus && focusedLayout != null) {
                int viewIndex = allLayout.indexOfChild(focusedLayout) + 1;
                addVoteItem(viewIndex, voteDetailBean);
            } else {
                int viewIndex = getInsertIndex();
                addVoteItem(viewIndex, voteDetailBean);
            }
        } else {
            int viewIndex = allLayout.indexOfChild(focusedLayout);
            addVoteItem(viewIndex, voteDetailBean);
        }
    }

    /**
     * The dialog is built with this view's context, while the Context argument is kept for the
     * delete request.
     */
    private void showVoteDeleteDialog(View view, Context context) {
        BaseDialog dialog = new VoteDeleteDialog(getContext());
        dialog.setButtonListener((activity, dialog2, which) -> onVoteDeleteConfirmed(view, context, activity, dialog2,
            which));
        dialog.show();
    }

    private void onVoteDeleteConfirmed(View view, Context context, Activity activity, DialogInterface dialog2,
        int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The block is removed from the layout before its data is read; its PostVoteView child
            // is still reachable through the detached view.
            removeVoteItem(view);
            PostVoteView rawView = view.findViewById(R.id.edit_voteView);
            VoteDetailBean detailData = rawView.getVoteDetailBean();
            deleteVote(detailData, context, view);
        }
    }

    private void deleteVote(VoteDetailBean detailData, Context context, View voteView) {
        // Only votes marked as coming from the vote editor trigger a server delete; others are
        // just removed locally.
        if (detailData != null && detailData.isFromVoteEdit()) {
            ForumDeleteVoteReq req = new ForumDeleteVoteReq(detailData.getVoteId());
            ForumService.getInstance().deleteVote(context, req, new ForumResultCallback() {
                @Override
                public void onError() {
                    Log2.debug(TAG, "deleteVote error");
                }

                @Override
                public void onFailed(int errorCode) {
                    Log2.debug(TAG, "deleteVote failed");
                    // Error 3004 shows the message mapped for "post" and 3004; any other code
                    // shows the error toast with the generic delete-failure fallback.
                    if (errorCode == 3004) {
                        ToastHelper.showAsync(RichTextEditor.this.getContext()
                            .getString(ErrorMessageUtils.getErrorMessageId("post", 3004)));
                    } else {
                        ErrorMessageUtils.showErrorToast(context, errorCode,
                            R.string.gdp_forum_operation_delete_vote_fail_toast);
                    }
                }

                @Override
                public void onSuccess(long voteId) {
                    ToastHelper.showAsync(RichTextEditor.this.getContext()
                        .getString(R.string.gdp_forum_operation_delete_vote_success_toast));
                }

                @Override
                public void onComplete() {
                    Log2.debug(TAG, "deleteVote complete");
                }
            });
        } else {
            Log2.verbose(TAG, "vote detail is not new create");
        }
    }

    /**
     * Card-link widths depend on screen width and side padding, so they are recomputed for every
     * block holding a card view after a configuration change, and their background is set again.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View itemView = allLayout.getChildAt(i);
            if (itemView instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) itemView;
                PostCardLinkView cardLinkView = linearLayout.findViewById(R.id.card_link);
                if (cardLinkView != null) {
                    FrameLayout.LayoutParams layoutParams = computeLinkLayoutParams(cardLinkView.getLinkData(), cardLinkView);
                    cardLinkView.setLayoutParams(layoutParams);
                    cardLinkView.setBackground(getContext().getDrawable(R.drawable.gdp_publish_post_card_link_bg));
                }
            }
        }
    }

    /**
     * Toggles focusability of every text box and of both edit fields of every block; disabling
     * also posts 1005 to hide the keyboard.
     */
    public void setEnable(boolean enable) {
        int childCount = allLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = allLayout.getChildAt(i);
            EditText editText;
            if (itemView instanceof EditText) {
                editText = (EditText) itemView;
            } else if (itemView instanceof LinearLayout) {
                EditText frontEdit = itemView.findViewById(R.id.front_span_edittext);
                editText = itemView.findViewById(R.id.span_edittext);
                // Blocks have two edit fields, so the front one is handled here and the after-edit
                // field by the shared lines below.
                frontEdit.setFocusable(enable);
                frontEdit.setFocusableInTouchMode(enable);
            } else {
                Log2.debug(TAG, "setEnable invalid itemView");
                continue;
            }
            editText.setFocusable(enable);
            editText.setFocusableInTouchMode(enable);
        }
        if (!enable) {
            handler.sendEmptyMessage(1005);
        }
    }
}

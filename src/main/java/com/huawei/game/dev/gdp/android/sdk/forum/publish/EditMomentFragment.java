/*
 * Runs the text-and-image editor for a moment post. The post data comes from saved state or the
 * fragment arguments, and the image grid holds at most nine images. onActivityCreated loads that
 * data, binds the text box, and builds the draggable image grid from the data's images. If the
 * host activity implements ImageListener, it is told when images are added or removed, and it gets
 * the publish-button state through onImageDragChanged. buildPublishData writes the current text
 * and images back into the same PublishPostData instance, and onSaveInstanceState stores that
 * instance so a recreated fragment restores the edit. The public accessors check isAdded and null
 * views because they can run before onActivityCreated has built anything.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.publish;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishImageItem;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PublishPostData;
import com.huawei.game.dev.gdp.android.sdk.forum.request.UploadImageData;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.view.OptionTextWatcher;
import com.huawei.game.dev.gdp.android.sdk.support.CollectionUtil;
import com.huawei.game.dev.gdp.android.sdk.support.ItemDragCallback;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenLayoutUtil;
import com.huawei.game.dev.gdp.android.sdk.support.TextCheckUtils;
import com.huawei.game.dev.gdp.android.sdk.support.UploadImageAdapter;
import com.huawei.game.dev.gdp.android.sdk.support.ScreenUtils;
import com.huawei.uikit.hwedittext.widget.HwCounterTextLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑动态界面
 */
public class EditMomentFragment extends Fragment {
    /**
     * TAG
     */
    private static final String TAG = "EditMomentFragment";
    /**
     * 编辑数据的key
     */
    private static final String EDIT_DATA = "EDIT_DATA";
    /**
     * Image cap: it is passed to UploadImageAdapter and also used to trim restored images in
     * onActivityCreated.
     */
    private static final int MAX_SELECTED_IMAGES_NUM = 9;
    /**
     * RecyclerView 3列
     */
    private static final int SPAN_COUNT_LINE_3 = 3;
    /**
     * RecyclerView 6列
     */
    private static final int SPAN_COUNT_LINE_6 = 6;
    /**
     * RecyclerView 9列
     */
    private static final int SPAN_COUNT_LINE_9 = 9;
    /**
     * Set by collectInitialImages and stays null if neither saved state nor arguments hold a
     * PublishPostData. buildPublishData mutates this object in place rather than creating a new
     * one.
     */
    private PublishPostData publishData;
    private EditText contentEditText;
    private RecyclerView imageRecyclerView;
    private UploadImageAdapter imageAdapter;
    /**
     * Span last applied to the grid, kept so onConfigurationChanged only replaces the layout
     * manager when the computed span differs.
     */
    private int gridSpan;
    /**
     * The host activity, assigned only when it implements ImageListener. While null,
     * refreshPublishButton returns early and the adapter gets no publish listener.
     */
    private ImageListener listener;

    public EditText getContentEditText() {
        return this.contentEditText;
    }

    public int getImageCount() {
        // Returns 0 until onActivityCreated has created the adapter.
        return this.imageAdapter == null ? 0 : this.imageAdapter.getImageCount();
    }

    /**
     * new
     *
     * @param publishPostData data
     * @return frag
     */
    public static EditMomentFragment newInstance(PublishPostData publishPostData) {
        // Keeps the data in the arguments Bundle under EDIT_DATA, where collectInitialImages falls
        // back to reading it when there is no saved state.
        Bundle args = new Bundle();
        args.putSerializable(EDIT_DATA, publishPostData);
        EditMomentFragment fragment = new EditMomentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 外部获取图片
     *
     * @return imgs
     */
    @NonNull
    public List<UploadImageData> getImages() {
        List<UploadImageData> selectedImages = new ArrayList<>();
        // Returns a new empty list when detached or before the adapter exists, so callers never
        // receive null.
        if (!isAdded()) {
            return selectedImages;
        }
        UploadImageAdapter adapter = this.imageAdapter;
        if (adapter != null) {
            selectedImages = adapter.getSelectedImages();
        }
        return selectedImages;
    }

    /**
     * Saved state is checked first because onSaveInstanceState writes the user's edited data
     * there; otherwise the arguments are used, and publishData is assigned as a side effect. Only
     * items of type 0 with non-null upload data are kept. For example, contents of [type 0 with
     * data, type 1, type 0 with null data] yield one image.
     */
    private List<UploadImageData> collectInitialImages(@Nullable Bundle savedInstanceState) {
        List<UploadImageData> result = new ArrayList<>();
        // 从bundle恢复
        if (savedInstanceState != null && savedInstanceState.getSerializable(EDIT_DATA) instanceof PublishPostData) {
            this.publishData = (PublishPostData) savedInstanceState.getSerializable(EDIT_DATA);
        } else {
            Bundle arguments = getArguments();
            if (arguments != null && arguments.getSerializable(EDIT_DATA) instanceof PublishPostData) {
                this.publishData = (PublishPostData) arguments.getSerializable(EDIT_DATA);
            }
        }
        if (this.publishData != null && !CollectionUtil.isEmpty(this.publishData.getContentList())) {
            for (PublishImageItem item : this.publishData.getContentList()) {
                if (item != null && item.getType() == 0 && item.getUploadImageData() != null) {
                    result.add(item.getUploadImageData());
                }
            }
        }
        return result;
    }

    /**
     * 添加图片数据
     *
     * @param images imgs
     */
    public void setImages(@NonNull List<UploadImageData> images) {
        // Before the adapter exists, or when detached, the images are dropped without notice.
        if (isAdded() && this.imageAdapter != null) {
            this.imageAdapter.addImages(images);
        }
    }

    /**
     * 设置输入框与图片列表是否可用
     *
     * @param isEnable 是否启用
     */
    public void setInputEnabled(boolean isEnable) {
        if (isAdded() && this.contentEditText != null && this.imageRecyclerView != null) {
            this.contentEditText.setEnabled(isEnable);
            // Disabling the edit text also matters to the list, because the touch listener added
            // in onActivityCreated intercepts grid touches whenever the edit text is disabled.
            this.imageRecyclerView.setEnabled(isEnable);
        }
    }

    /**
     * Decides whether publishing is allowed and reports it through onImageDragChanged. With empty
     * text it follows whether any image is present; with non-empty text it depends only on
     * TextCheckUtils. For example, empty text with 2 images gives true, and text failing the check
     * gives false even with images.
     */
    private void refreshPublishButton() {
        if (this.listener == null || this.contentEditText == null) {
            return;
        }
        String content = this.contentEditText.getText().toString();
        boolean isContentEmpty = TextUtils.isEmpty(content);
        boolean isContentForbidden = TextCheckUtils.isInvalid(content);
        boolean isImageEmpty = this.imageAdapter != null && this.imageAdapter.getImageCount() == 0;
        if (isContentEmpty) {
            this.listener.onImageDragChanged(!isImageEmpty);
        } else {
            this.listener.onImageDragChanged(!isContentForbidden);
        }
    }

    /**
     * Maps the screen column count to grid columns: 12 or more gives 9, 8 to 11 gives 6, and
     * anything lower gives 3. So 8 columns gives 6. It also falls back to 3 when there is no
     * activity.
     */
    private int calculateSpanCount() {
        if (getActivity() == null) {
            return SPAN_COUNT_LINE_3;
        }
        int columnNum = ScreenLayoutUtil.getColumnCount(getActivity());
        int spanCount;
        if (columnNum >= 12) {
            spanCount = SPAN_COUNT_LINE_9;
        } else if (columnNum >= 8) {
            spanCount = SPAN_COUNT_LINE_6;
        } else {
            spanCount = SPAN_COUNT_LINE_3;
        }
        return spanCount;
    }

    private void showKeyboard() {
        // Focus and a caret at position 0 are set first so the soft keyboard targets this field
        // with the cursor before any restored text.
        this.contentEditText.requestFocus();
        this.contentEditText.setSelection(0);
        Context context = getActivity();
        if (context == null) {
            return;
        }
        Object inputMethodService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!(inputMethodService instanceof InputMethodManager)) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) inputMethodService;
        inputMethodManager.showSoftInput(this.contentEditText, 0);
    }

    /**
     * 构建发布数据
     *
     * @return data
     */
    public PublishPostData buildPublishData() {
        // If data, text box or adapter is missing, nothing is updated and publishData is returned
        // as is, possibly null.
        if (this.publishData != null && this.contentEditText != null && this.imageAdapter != null) {
            String text = this.contentEditText.getText().toString();
            ArrayList<UploadImageData> selectedImages = this.imageAdapter.getSelectedImages();
            // fill image ids
            StringBuilder idsBuilder = new StringBuilder();
            List<PublishImageItem> images = new ArrayList<>();
            // Each id is followed by a comma and the last comma is then deleted, so ids a and b
            // give "a,b". The emptiness check keeps deleteCharAt from running on an empty builder,
            // which would throw.
            if (!selectedImages.isEmpty()) {
                for (UploadImageData image : selectedImages) {
                    idsBuilder.append(image.getFileId());
                    idsBuilder.append(",");
                    images.add(new PublishImageItem(image));
                }
                idsBuilder.deleteCharAt(idsBuilder.length() - 1);
            }
            // The content list is replaced by image items only, built from the adapter's current
            // order, so a drag reorder is reflected here.
            this.publishData.setContentList(images);
            this.publishData.setContent(text);
            this.publishData.setImageIds(idsBuilder.toString());
        }
        return this.publishData;
    }

    /**
     * 内容与图片是否为空
     *
     * @return true-空，false-不空
     */
    public boolean isContentEmpty() {
        // Reports empty (true) when detached or before the views exist.
        if (isAdded() && this.contentEditText != null && this.imageAdapter != null) {
            return TextUtils.isEmpty(this.contentEditText.getText().toString()) && this.imageAdapter
                .getSelectedImages()
                .isEmpty();
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        // 采集需要恢复的图片数据
        List<UploadImageData> selectedImages = collectInitialImages(savedInstanceState);
        if (this.publishData == null) {
            Log2.verbose(TAG, "publishPostData is null");
            return;
        }
        if (rootView == null) {
            return;
        }
        ScreenUtils.applyPadding(rootView);
        HwCounterTextLayout counterTextLayout = rootView.findViewById(R.id.counter_moment_content);
        contentEditText = counterTextLayout.findViewById(R.id.edt_moment_content);
        int paddingStart = getResources().getDimensionPixelSize(R.dimen.gdp_max_padding_start);
        int paddingEnd = getResources().getDimensionPixelSize(R.dimen.gdp_max_padding_end);
        counterTextLayout.setPaddingRelative(paddingStart, counterTextLayout.getPaddingTop(), paddingEnd,
            counterTextLayout.getPaddingBottom());
        // The text is set before the watcher is added, so restoring it does not trigger
        // refreshPublishButton.
        contentEditText.setText(this.publishData.getContent());

        // 清除错误状态
        counterTextLayout.setError(null);
        contentEditText.addTextChangedListener(new OptionTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                refreshPublishButton();
            }
        });
        imageRecyclerView = rootView.findViewById(R.id.rv_images);
        // 输入框禁用时拦截图片列表的触摸事件
        imageRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event) {
                // Returning true consumes every grid gesture, drags included, while the text box
                // is disabled.
                return !contentEditText.isEnabled();
            }
        });
        int imageSelectMargin = getResources().getDimensionPixelOffset(R.dimen.gdp_forum_image_select_margin);
        // The select margin is taken off each side of the text padding. For example, a padding
        // start of 24 and a margin of 4 start the grid at 20.
        imageRecyclerView.setPaddingRelative(paddingStart - imageSelectMargin, 0, paddingEnd - imageSelectMargin, 0);
        this.imageAdapter = new UploadImageAdapter(getActivity(), MAX_SELECTED_IMAGES_NUM);
        // Events from the adapter are forwarded only when the activity implements ImageListener.
        // The adapter's own onImageDragChanged calls are ignored by this forwarder.
        if (getActivity() instanceof ImageListener) {
            this.listener = (ImageListener) getActivity();

            this.imageAdapter.setPublishListener(new ImageListener() {
                @Override
                public void onImageAdd() {
                    EditMomentFragment.this.listener.onImageAdd();
                }

                @Override
                public void onImageRemoved(boolean isImageEmpty) {
                    EditMomentFragment.this.listener.onImageRemoved(isImageEmpty);
                    // After a removal the publish state is recomputed, since removing the last
                    // image while the text is empty must disable publishing.
                    refreshPublishButton();
                }

                @Override
                public void onImageDragChanged(boolean canDrag) {
                }
            });
        }
        this.imageRecyclerView.setAdapter(this.imageAdapter);
        // Stored so onConfigurationChanged can compare against it.
        this.gridSpan = calculateSpanCount();
        // 按屏幕列数设置网格列数
        this.imageRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), gridSpan));
        // 支持拖拽排序
        ItemDragCallback dragCallback = new ItemDragCallback(this.imageAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        // ItemDragCallback works on the adapter, so dragging in the grid reorders the adapter's
        // images, and getSelectedImages and buildPublishData see that order.
        touchHelper.attachToRecyclerView(this.imageRecyclerView);
        // 禁用修改动画
        RecyclerView.ItemAnimator itemAnimator = this.imageRecyclerView.getItemAnimator();
        // Turning off change animations stops the cross-fade when an item is rebound in place.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // 恢复图片，最多保留上限数量
        List<UploadImageData> tmpList = selectedImages;
        // subList gives a view of the first nine, so 12 restored images become 9 and the rest are
        // discarded.
        if (selectedImages.size() > MAX_SELECTED_IMAGES_NUM) {
            tmpList = selectedImages.subList(0, MAX_SELECTED_IMAGES_NUM);
        }
        this.imageAdapter.replaceImages(tmpList);
        // 延迟显示键盘
        contentEditText.postDelayed(() -> showKeyboard(), 50L);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 重新调整列数
        int spanCount = calculateSpanCount();
        // Skipped when the views were never built, which leaves gridSpan unchanged until a later
        // change finds the list.
        if (gridSpan != spanCount && imageRecyclerView != null) {
            gridSpan = spanCount;
            imageRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gdp_fragment_pgs_moment_edit_dynamic, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The current edits are first folded into publishData. If that is null, null is stored,
        // and on restore collectInitialImages's instanceof check fails, so it falls back to the
        // arguments.
        PublishPostData tempData = buildPublishData();
        outState.putSerializable(EDIT_DATA, tempData);
        super.onSaveInstanceState(outState);
    }

    /**
     * 图片增删回调
     */
    public interface ImageListener {
        /**
         * 触发添加图片
         */
        void onImageAdd();

        /**
         * 删除图片后
         *
         * @param isEmpty 是否为空
         */
        void onImageRemoved(boolean isEmpty);

        /**
         * 控制“发布”按钮更新
         *
         * @param canDrag 发布按钮是否可用
         */
        void onImageDragChanged(boolean canDrag);
    }
}

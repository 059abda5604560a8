/*
 * Renders a flow list node and pages in its cards. buildView makes the RecyclerView and a private
 * FLayout bound to ListLayoutView, which mounts a CardAdapter on the node's data source; setData
 * mounts it and parses the node's own cards once. Each attached row posts loadMoreAtEnd, which
 * asks loadPage for page pageNum + 1 once the last row is visible. loadPage fetches through
 * FLListLoadService, appends the parsed cards and registers a TaskHandler on the last card so that
 * a failed page can be repeated. refresh resets the pageNum, loading and failed state, and every
 * async callback drops its result if the data source was swapped in the meantime.
 */
package com.huawei.page.flowlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.CardAdapter;
import com.huawei.flexiblelayout.adapter.LayoutManagerHelper;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.common.Lazy;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.flexiblelayout.script.IScriptService;
import com.huawei.flexiblelayout.script.ScriptServiceManager;
import com.huawei.flexiblelayout.services.task.TaskHandler;
import com.huawei.flexiblelayout.view.LayoutView;
import com.huawei.hmf.tasks.Task;
import com.huawei.page.flowlist.service.FLFlowListService;
import com.huawei.page.request.api.ListRequestBuilder;
import com.huawei.page.request.api.ListResponse;
import com.huawei.page.request.service.FLListLoadService;

import org.json.JSONArray;

/**
 * Node of type "flowlist": a vertical card list in a RecyclerView, with its own layout. Its cards
 * come from the data's "layoutData"; when the last card shows and "hasMore" is set, the next page
 * is asked of the engine's FLListLoadService and appended.
 */
public class FlowList extends FLNode<FlowListData> {
    private static final String TAG = "FlowList";

    /**
     * Kept from buildView for later use by loadPage and the adapter hook, so buildView must run
     * before either of them.
     */
    private FLContext context;

    private FLayout layout;

    private RecyclerView recyclerView;

    /**
     * May be null; each host hook is then skipped and the default view or adapter is used.
     */
    private FLFlowListService service;

    /**
     * Number of the last page applied. It starts at 1 because the node's own cards come first, so
     * the first fetch asks for page 2.
     */
    private int pageNum = 1;

    /**
     * True from the start of a request until its result is applied or fails; while set,
     * loadMoreAtEnd returns, so only one page is in flight.
     */
    private boolean loading;

    /** The last page asked for failed: it waits for its handler's repeat() or a refresh. */
    private boolean failed;

    /**
     * Set once the data's own layoutData has been parsed, so a later bind does not add those cards
     * again.
     */
    private boolean filled;

    @Override
    protected ViewGroup buildView(FLContext context, FlowListData data) {
        this.context = context;
        FLEngine engine = FLEngine.getInstance(context.getContext());
        service = engine.getService(FLFlowListService.class);
        // A null service or a null view from the host falls back to a plain vertical
        // LinearLayoutManager list.
        recyclerView = service == null ? null : service.onCreateView(context, this);
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(context.getContext()));
        }
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The script service comes through a Lazy whose create() builds one from
        // ScriptServiceManager for this context.
        layout = new FLayout(engine, new Lazy<IScriptService>() {
            @Override
            protected IScriptService create() {
                return ScriptServiceManager.getInstance().createService(context.getContext());
            }
        });
        layout.setDataSource(data.getDataSource());
        // bind only attaches the LayoutView; the adapter is mounted later, in setData.
        layout.bind(new ListLayoutView());
        if (service != null) {
            // Called after bind, so the host receives a layout that already has its data source
            // and view.
            service.onViewCreated(context, layout, recyclerView);
        }
        // A row coming into view at the end asks for the next page, after the layout pass.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                recyclerView.post(FlowList.this::loadMoreAtEnd);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        return recyclerView;
    }

    @Override
    protected View buildChildView(FLContext context, FlowListData data, ViewGroup parent) {
        return null;
    }

    /** The first bind parses the data's own "layoutData" into the list. */
    @Override
    public void setData(FLContext context, FLDataGroup group, FlowListData data) {
        // Mounts only when no adapter is set, so repeated binds reuse the adapter. unbind mounts
        // null, so the next bind mounts again.
        if (recyclerView.getAdapter() == null) {
            layout.getLayoutView().mount(layout);
        }
        JSONArray layoutData = data.getData().optJSONArray("layoutData");
        // A missing layoutData leaves filled unset, so a later bind that carries it is still
        // parsed.
        if (filled || layoutData == null) {
            return;
        }
        filled = true;
        // Parsing is async. The stream is applied to whatever source the node holds when parsing
        // ends, which is not necessarily the one present when it started.
        FLDataParser.builder(FLEngine.getInstance(context.getContext())).build().parse(layoutData)
                .addOnSuccessListener(stream -> stream.apply(getData().getDataSource()))
                .addOnFailureListener(e -> Log.w(TAG, "parse layoutData failed", e));
    }

    /** Unbinds the list's cards: the rows are recycled with the adapter. */
    @Override
    public void unbind(FLContext context) {
        super.unbind(context);
        // mount(null) clears the adapter so its rows can recycle; setData remounts it on the next
        // bind.
        layout.getLayoutView().mount(null);
    }

    /** Shows a new data source in place of the old one. */
    public void refresh(FLDataSource dataSource) {
        // Clearing loading and failed lets the new source start at page 2 at once. Callbacks from
        // requests made for the old source find a different source and drop their results.
        getData().setDataSource(dataSource);
        pageNum = 1;
        failed = false;
        loading = false;
        layout.setDataSource(dataSource);
    }

    private void loadMoreAtEnd() {
        FLDataSource dataSource = getData().getDataSource();
        int count = dataSource.getSize();
        // Proceeds only when idle, not failed, hasMore is set, rows exist and the last row is
        // visible. For example, with 10 rows and the last visible position at 8 it returns; at 9
        // it asks for page pageNum + 1.
        if (loading || failed || !getData().hasMore() || count == 0
                || LayoutManagerHelper.findLastVisibleItemPosition(recyclerView) < count - 1) {
            return;
        }
        // The last item may be a node; its first child then stands for it as the card that the
        // request and the task handler are tied to.
        FLNodeData last = dataSource.getData(count - 1);
        loadPage(pageNum + 1, last.getSize() > 0 ? last.getChild(0) : last);
    }

    private void loadPage(int page, FLCardData lastCard) {
        FLListLoadService loader = FLEngine.getInstance(context.getContext()).getService(FLListLoadService.class);
        // Without a registered loader nothing changes and loading stays false, so every later
        // attach checks again.
        if (loader == null) {
            return;
        }
        loading = true;
        failed = false;
        // Captured so that each callback can tell whether refresh swapped the source. If it did,
        // the result is dropped and the flags are left to the new source.
        final FLDataSource source = getData().getDataSource();
        Task<ListResponse> task = loader.load(context.getContext(),
                new ListRequestBuilder(page, getData().getDataId()).build(), lastCard);
        // Reports this task's state to the layout for the last card; repeat() reissues the same
        // page number with the same card.
        layout.setTaskHandler(lastCard, new TaskHandler() {
            @Override
            public boolean isCompleted() {
                return task.isComplete();
            }

            @Override
            public boolean isSuccessful() {
                return task.isSuccessful();
            }

            @Override
            public Exception getException() {
                return task.getException();
            }

            @Override
            public void repeat() {
                // Only a page that failed is asked for again.
                if (!loading && !task.isSuccessful() && getData().getDataSource() == source) {
                    loadPage(page, lastCard);
                }
            }
        });
        task.addOnSuccessListener(response -> {
            if (getData().getDataSource() != source) {
                return;
            }
            // pageNum advances on any successful response for the current source, even one without
            // cards, so that page is not asked for again.
            pageNum = page;
            // A response whose hasMore is false stops loadMoreAtEnd from fetching further pages.
            getData().setHasMore(response.hasMore());
            JSONArray cards = response.getLayoutData();
            if (cards == null || cards.length() == 0) {
                loading = false;
                return;
            }
            FLDataParser.builder(FLEngine.getInstance(context.getContext())).build().parse(cards)
                    .addOnSuccessListener(stream -> {
                        if (getData().getDataSource() != source) {
                            return;
                        }
                        loading = false;
                        stream.apply(getData().getDataSource(), true);
                    })
                    .addOnFailureListener(e -> {
                        // A parse failure clears loading but does not set failed. pageNum has
                        // already advanced, so that page's cards are never fetched again.
                        if (getData().getDataSource() == source) {
                            loading = false;
                        }
                    });
        }).addOnFailureListener(e -> {
            if (getData().getDataSource() != source) {
                return;
            }
            loading = false;
            // While set, loadMoreAtEnd returns; only repeat() through loadPage, or refresh, clears
            // it.
            failed = true;
            Log.w(TAG, "load list page " + page + " failed", e);
            // Rebinding shows the failure on the card that asked for the page.
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemChanged(getData().getDataSource().getSize() - 1);
            }
        });
    }

    /**
     * The LayoutView the private FLayout is bound to; it maps mounting, data changes and source
     * swaps onto the RecyclerView's adapter.
     */
    private final class ListLayoutView implements LayoutView {
        @Override
        public void mount(FLayout flayout) {
            // A null layout or a layout without a data source detaches the adapter; unbind relies
            // on this by passing null.
            if (flayout == null || flayout.getDataSource() == null) {
                recyclerView.setAdapter(null);
                return;
            }
            // The host's adapter is used when one is given; otherwise a CardAdapter over the
            // layout's data source.
            CardAdapter adapter = service == null ? null
                    : service.onCreateAdapter(context, flayout, getData());
            if (adapter == null) {
                adapter = new CardAdapter(flayout.getDataSource());
            }
            adapter.setLayout(flayout);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void requestDataChanged(FLDataChangedRequest request) {
            if (recyclerView.getAdapter() != null) {
                // Every change request redraws the whole list, whatever range it names.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void onDataSourceChanged() {
            // A swapped source gets a fresh adapter by remounting the node's own layout.
            mount(layout);
        }

        @Override
        public ScrollDirection getScrollDirection() {
            return ScrollDirection.VERTICAL;
        }

        @Override
        public View getView() {
            return recyclerView;
        }
    }
}

/*
 * Stand-in for the maker's FlexibleLayout card engine (com.huawei.flexiblelayout), which is not
 * served by any registry. It holds what the project's code calls, and does the work for real:
 * one engine per application (the process's one application, so PageRegistry's once-only
 * registration reaches every caller); card types and node types registered by name; services kept by
 * interface; data parsed into data sources, groups and cursors; cards built and bound in a
 * RecyclerView through CardAdapter.
 *
 * Card/node data format (the one the parser reads, see parser/FLDataParser):
 *
 *   layoutData   = [ cardSet, ... ]                      one FLDataGroup per card set (an
 *                                                         appended list page joins each set to
 *                                                         the group of the same type)
 *   cardSet      = { "type": T, "data": [ item, ... ], ...any other keys, ignored }
 *   item         = { ...fields }                         the item takes the card set's type T
 *   cardSet with "layout": [ card type, ... ]           each item is shown by these cards, top to
 *                                                         bottom, all bound to the item's fields
 *   element      = { "type": T, ...fields, "children": [ element or cardSet, ... ] }
 *                                                         a card set among the children adds the
 *                                                         cards of its items (fields of their own,
 *                                                         a "type" among them)
 *
 * Every item becomes one FLNodeData in the group. When T is a card type, that node is a
 * wrapper whose child(0) is the card's typed data (the class taken from the card's generic
 * FLCard<T>), and node and card share one FLMap of the item's fields. When T is a node type,
 * the item itself is the node's data (its class taken from the node's generic FLNode<T>), and
 * its "children" elements become the node's children, each one a card or, recursively, a node.
 * Fields with @JsonPacked("k") in a card data class are filled from the FLMap on every bind.
 * Types that name neither a card nor a node (nor anything a CardProvider knows) are skipped.
 *
 * The page framework's types (com.huawei.page), in this format:
 *   page response  { "pages": [ { "children": [ element, ... ],           optional, shown first
 *                                 "data": { "cardListScope": flowlist fields } } ] }
 *                  pages[0] becomes one "page" node; no pages give an empty page (FLPageBundleLoader)
 *   "flowlist"     { "dataId": id, "hasMore": 1 | 0, "layoutData": [ cardSet, ... ] }; next pages
 *                  come from FLListLoadService (a list response: { "layoutData": [...], "hasMore" })
 *   "tabs"         { "selectedPosition": n, "children": [ tab strip, "tabcontent" ] }
 *   tab strip      "bottomtabitem" or "subtabitem" with "tabbutton" children
 *                  { "name", "icon" (URL), "normalStyle", "selectedStyle" (style names) }
 *   "tabcontent"   one pager page per child;  "frame": { "pageId" } a nested page
 */
package com.huawei.flexiblelayout;

import android.content.Context;

import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.card.FLNode;
import com.huawei.flexiblelayout.creator.CardProvider;
import com.huawei.flexiblelayout.creator.FLDefaultNodeResolver;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;
import com.huawei.flexiblelayout.services.exposure.impl.CardExposureServiceImpl;
import com.huawei.flexiblelayout.services.imageloader.ImageLoaderService;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FLEngine {
    private static final FLEngine INSTANCE = new FLEngine();

    private final Map<String, Class<? extends FLCard>> cards = new ConcurrentHashMap<>();
    private final Map<String, FLDefaultNodeResolver> nodes = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private FLConfig config = FLConfig.newConfig();

    private FLEngine() {
        services.put(CardActionService.class, new CardActionService());
        services.put(ImageLoaderService.class, new ImageLoaderService());
        services.put(CardExposureService.class, new CardExposureServiceImpl());
    }

    public static FLEngine getInstance(Context context) {
        return INSTANCE;
    }

    public void register(String type, Class<? extends FLCard> cls) {
        cards.put(type, cls);
    }

    public void registerNode(String type, FLDefaultNodeResolver resolver) {
        nodes.put(type, resolver);
    }

    public <T> void registerService(Class<T> cls, T service) {
        services.put(cls, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> cls) {
        return (T) services.get(cls);
    }

    public void setConfig(FLConfig config) {
        this.config = config;
    }

    public boolean isNode(String type) {
        return type != null && nodes.containsKey(type);
    }

    /** Whether the type names a node, a registered card or a card a provider knows. */
    public boolean hasType(String type) {
        return isNode(type) || cardClass(type) != null;
    }

    private Class<? extends FLCard> cardClass(String type) {
        if (type == null) {
            return null;
        }
        Class<? extends FLCard> cls = cards.get(type);
        if (cls == null) {
            for (CardProvider provider : config.getCardProviders()) {
                cls = provider.getCardClass(type);
                if (cls != null) {
                    return cls;
                }
            }
        }
        return cls;
    }

    /** A new card or node for the type, or null when nothing is registered for it. */
    public FLCell<?> createCell(String type) {
        try {
            if (isNode(type)) {
                return nodes.get(type).getNodeClass().newInstance();
            }
            Class<? extends FLCard> cls = cardClass(type);
            return cls == null ? null : cls.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create cell of type " + type, e);
        }
    }

    /** Data for an element of the given type: the class comes from the cell's generic argument. */
    public FLCardData createData(String type) {
        Class<?> owner = isNode(type) ? nodes.get(type).getNodeClass() : cardClass(type);
        Class<?> base = isNode(type) ? FLNodeData.class : FLCardData.class;
        Class<?> dataClass = owner == null ? base : dataClassOf(owner, base);
        try {
            return (FLCardData) dataClass.getConstructor(String.class).newInstance(type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create data of type " + type, e);
        }
    }

    /** The first type argument assignable to base, going up from the concrete class. */
    private static Class<?> dataClassOf(Class<?> cls, Class<?> base) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) sup).getActualTypeArguments()) {
                    Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                    if (raw instanceof Class && base.isAssignableFrom((Class<?>) raw)) {
                        return (Class<?>) raw;
                    }
                }
            }
        }
        return base;
    }
}

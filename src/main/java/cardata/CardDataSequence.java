/*
 * Static wrappers over IQuickCardData for index-based element access and range copy or removal.
 */
package cardata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.quickcard.base.interfaces.IQuickCardData;

public final class CardDataSequence {
    @Nullable
    public static Object getElementAt(IQuickCardData data, @NonNull int key) {
        // The index is turned into a string key, so 3 looks up "3".
        return data.get(String.valueOf(key));
    }

    public static void setElement(IQuickCardData data, @NonNull int key, @Nullable Object obj) {
        // Unlike setElementAt, the int goes to set unchanged rather than as a string key.
        data.set(key, obj);
    }

    public static void setValue(IQuickCardData data, @NonNull String key, @Nullable Object obj) {
        data.set(key, obj);
    }

    public static void setElementAt(IQuickCardData data, @NonNull int key, @Nullable Object obj) {
        data.set(String.valueOf(key), obj);
    }

    public static Object copyAll(IQuickCardData copy) {
        return copy.slice(0, copy.size());
    }

    public static Object removeFrom(IQuickCardData copy, int fromIndex) {
        // The second argument is size minus fromIndex, so size 5 and fromIndex 2 pass splice(2,
        // 3).
        return copy.splice(fromIndex, copy.size() - fromIndex);
    }

    public static Object copyFrom(IQuickCardData copy, int fromIndex) {
        return copy.slice(fromIndex, copy.size());
    }
}

/*
 * Copies an array into a read-only list and rejects null elements.
 */
package net.pubnative.lite.sdk.vpaid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class NonNullLists {

    public static List toUnmodifiableList(Object[] array) {
        List list = new ArrayList(array.length);
        for (Object item : array) {
            // Any null element throws NullPointerException, so the partly filled list is never
            // returned.
            list.add(Objects.requireNonNull(item));
        }
        return Collections.unmodifiableList(list);
    }
}

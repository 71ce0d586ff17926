/*
 * Checks two helpers. TopicsRequests.createBuilder returns a new builder on each call, and that
 * builder builds a non-null request. NonNullLists.toUnmodifiableList copies an array into a
 * read-only list.
 */
package net.pubnative.lite.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import net.pubnative.lite.sdk.provider.TopicsRequests;
import net.pubnative.lite.sdk.vpaid.NonNullLists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilityCallsTest {

    @Test
    public void createBuilderGivesANewBuilderThatBuildsARequest() {
        assertNotSame(TopicsRequests.createBuilder(), TopicsRequests.createBuilder());
        assertNotNull(TopicsRequests.createBuilder().build());
    }

    @Test
    public void toUnmodifiableListCopiesInOrderAndRefusesChangesAndNulls() {
        Object[] array = {"a", "b", "c"};
        List list = NonNullLists.toUnmodifiableList(array);
        // Changing the array after the call leaves the list as it was, which shows the list holds
        // a copy.
        array[0] = "z";
        assertEquals(Arrays.asList("a", "b", "c"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.add("d"));
        // A null element makes the call throw NullPointerException, so no list is returned.
        assertThrows(NullPointerException.class, () -> NonNullLists.toUnmodifiableList(new Object[]{"a", null}));
    }
}

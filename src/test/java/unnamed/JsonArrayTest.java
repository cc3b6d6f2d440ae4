/*
 * Parses JSON arrays with JsonTokener and JsonArray, checking which loose syntax is accepted and
 * that malformed input raises JsonException with a position in its message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonArrayTest {

    @Test
    public void readsValuesOfEveryKind() throws JsonException {
        // Twelve elements result: indices 0–7 as asserted, 8 from null, 9 from the empty slot
        // after it, 10 and 11 from 7 and 8. The semicolon acts as a separator, and the trailing
        // comma adds nothing.
        JsonArray array = new JsonArray(new JsonTokener(" [ \"a, \\\"b\\\"\\n\", 'c', 12, -1.5, true, false, word, [1, [2]], null, ,7 ; 8, ] "));
        assertEquals(12, array.size());
        assertEquals("a, \"b\"\n", array.get(0));
        assertEquals("c", array.get(1));
        assertEquals(Integer.valueOf(12), array.get(2));
        assertEquals(Double.valueOf(-1.5), array.get(3));
        assertEquals(Boolean.TRUE, array.get(4));
        assertEquals(Boolean.FALSE, array.get(5));
        assertEquals("word", array.get(6));
        JsonArray nested = (JsonArray) array.get(7);
        assertEquals(2, nested.size());
        assertEquals(Integer.valueOf(2), ((JsonArray) nested.get(1)).get(0));
        assertEquals(Integer.valueOf(8), array.get(11));
        // Both stored elements are null, and get throws instead of returning them.
        for (int index : new int[] {8, 9}) {
            try {
                array.get(index);
                fail("null element " + index + " was returned");
            } catch (JsonException expected) {
                assertTrue(expected.getMessage().contains("not found"));
            }
        }
        assertEquals(0, new JsonArray(new JsonTokener("[]")).size());
    }

    @Test
    public void reportsSyntaxErrors() {
        // In order, these inputs have no opening bracket, a missing separator, no closing bracket,
        // an unterminated string, an object element and a dangling comma.
        String[] broken = {"1, 2]", "[1 2]", "[1, 2", "[\"open]", "[{\"a\": 1}]", "[1,"};
        for (String text : broken) {
            try {
                new JsonArray(new JsonTokener(text));
                fail("accepted " + text);
            } catch (JsonException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains(" at character "));
            }
        }
    }
}

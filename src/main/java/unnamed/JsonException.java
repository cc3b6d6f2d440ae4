/*
 * Checked exception that JsonTokener raises for malformed JSON, carrying only a message.
 */
package unnamed;

public final class JsonException extends Exception
{
    public JsonException(final String message)
    {
        super(message);
    }
}

package unnamed;

/**
 * Reads JSON text from a String one character at a time. Arrays, strings, numbers, true, false
 * and null are read; there is no object type, so '{' is a syntax error.
 */
public final class JsonTokener
{
    private final String source;
    private int index = 0;

    public JsonTokener(final String source)
    {
        this.source = source;
    }

    /**
     * Returns the next character, or 0 past the end. The index moves on either way, so back()
     * always steps back over exactly what was read.
     */
    private char next()
    {
        char c = index < source.length() ? source.charAt(index) : 0;
        index++;
        return c;
    }

    /**
     * Steps back one character so that the next read sees it again.
     */
    public final void back()
    {
        if (index > 0)
        {
            index--;
        }
    }

    /**
     * Returns the next character that is not white space, or 0 at the end.
     */
    public final char nextClean()
    {
        char c;
        do
        {
            c = next();
        } while (c != 0 && c <= ' ');
        return c;
    }

    /**
     * Reads a quoted string, a nested array, or a bare word: true, false, null or a number, else
     * the word itself as a String.
     */
    public final Object nextValue() throws JsonException
    {
        char c = nextClean();
        if (c == '"' || c == '\'')
        {
            return nextString(c);
        }
        if (c == '[')
        {
            back();
            return new JsonArray(this);
        }
        if (c == '{')
        {
            throw syntaxError("JSON objects are not supported");
        }
        StringBuffer word = new StringBuffer();
        while (c > ' ' && ",:]}[{;\"'/\\=#".indexOf(c) < 0)
        {
            word.append(c);
            c = next();
        }
        back();
        String s = word.toString();
        if (s.length() == 0)
        {
            throw syntaxError("Missing value");
        }
        if (s.equals("true"))
        {
            return Boolean.TRUE;
        }
        if (s.equals("false"))
        {
            return Boolean.FALSE;
        }
        if (s.equals("null"))
        {
            return null;
        }
        if ((s.charAt(0) >= '0' && s.charAt(0) <= '9') || s.charAt(0) == '-')
        {
            try
            {
                return Integer.valueOf(s);
            } catch (NumberFormatException e)
            {
            }
            try
            {
                return Double.valueOf(s);
            } catch (NumberFormatException e)
            {
            }
        }
        return s;
    }

    private String nextString(final char quote) throws JsonException
    {
        StringBuffer sb = new StringBuffer();
        for (char c = next(); c != quote; c = next())
        {
            if (c == 0)
            {
                throw syntaxError("Unterminated string");
            }
            if (c == '\\')
            {
                c = next();
                int escape = "btnfr".indexOf(c);
                if (c == 'u')
                {
                    try
                    {
                        c = (char) Integer.parseInt(source.substring(index, index + 4), 16);
                    } catch (RuntimeException e)
                    {
                        throw syntaxError("Illegal escape");
                    }
                    index += 4;
                } else if (escape >= 0)
                {
                    c = "\b\t\n\f\r".charAt(escape);
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public final JsonException syntaxError(final String message)
    {
        return new JsonException(message + " at character " + index);
    }
}

/*
 * Parses a bracketed, comma-separated list of values from a JsonTokener into a Vector and returns
 * the elements by position.
 */
package unnamed;

import java.util.Vector;

public final class JsonArray
{
    private Vector values = new Vector();

    public JsonArray()
    {
    }

    public JsonArray(final JsonTokener tokener) throws JsonException
    {
       this();
       if(tokener.nextClean() != '['){
            throw tokener
                .syntaxError("A JSONArray text must start with '['");
       }else if(tokener.nextClean() == ']')
       {
        return;
       }
       tokener.back();
        do{
            // An element slot that starts with a comma is stored as null, so "[,1]" yields null
            // and then 1.
            if(tokener.nextClean() == ',')
            {
             tokener.back();
             values.addElement(null);
            }else
            {
             tokener.back();
             values.addElement(tokener.nextValue());
            }
            // ';' separates values the same way as ','. A separator followed by ']' ends the list,
            // so a trailing comma is allowed.
            switch(tokener.nextClean()){
            case ',':
            case ';':
                if(tokener.nextClean() != ']')
                {
                 tokener.back();
                } else
                 {
                	 return;
                 }
                break;
            case ']':
                return;
            default:
                throw tokener.syntaxError("Expected a ',' or ']'");
            }
        } while(true);
    }

    public final Object get(final int index) throws JsonException
    {
        // Negative indexes, out-of-range indexes and stored nulls all come back as null and throw,
        // so an empty slot cannot be read.
        Object obj = (index >= 0) ? ((index >= values.size()) ? null:values.elementAt(index)) : null;
        if(obj == null){
            throw new JsonException(new StringBuffer()
            .append("JSONArray[").append(index)
            .append("] not found.")
            .toString());
        }
        return obj;
    }

    public final int size(){
        return values.size();
       }
}

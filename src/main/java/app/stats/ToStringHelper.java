/*
 * Renders a record-style string: the class's simple name, then comma-separated name=value pairs
 * inside brackets.
 */
package app.stats;

public final class ToStringHelper {
    public static String format(Object[] values, Class type, String names) {
        // An empty string would split into one empty name, so it is special-cased to no fields,
        // giving "X[]"; values needs an entry for every name.
        String[] fieldNames = names.length() == 0 ? new String[0] : names.split(";");
        StringBuilder builder = new StringBuilder();
        builder.append(type.getSimpleName());
        builder.append("[");
        int i = 0;
        while (i < fieldNames.length) {
            builder.append(fieldNames[i]);
            builder.append("=");
            builder.append(values[i]);
            // No separator after the last pair, so names "a;b" with values 1, 2 give "X[a=1,
            // b=2]".
            if (i != fieldNames.length - 1) {
                builder.append(", ");
            }
            i++;
        }
        builder.append("]");
        return builder.toString();
    }
}

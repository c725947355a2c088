/*
 * Reads a raw Android resource as text lines, skipping blank lines and those starting with '#',
 * and returns the rest as an array in file order.
 */
package app.util;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class ResourceReader {

    public static String[] readLinesFromRaw(final Resources res, final int id) {
        //読み込み
        BufferedReader reader = null;
        try {
            final InputStream is = res.openRawResource(id);
            reader = new BufferedReader(new InputStreamReader(is));

            //書式チェックしつつArrayへ
            List<String> list = new ArrayList<>();
            for (; ; ) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Only a zero-length line counts as blank, and the '#' must be the first
                // character; a line of spaces or an indented '#' line is kept.
                if (line.length() == 0) {
                    continue; //空白行は無視
                } else if (line.charAt(0) == '#') {
                    continue; //コメント行は無視
                }

                list.add(line);
            }
            return list.toArray(new String[list.size()]);
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                }
            }
        }
        // Reached only after an IOException, so callers get null rather than a partial array; any
        // opened reader has already been closed in the finally block.
        return null;
    }
}

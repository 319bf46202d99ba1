/*
 * Parses LightMe.cfg, a file of comma-separated lines, into LightMe.mConfig and LightMe.mData.
 * parseInputStream reads byte by byte, splits on commas and line feeds, drops carriage returns,
 * and hands each field to parseString with its 1-based row and field numbers. parseString decides
 * from the position what a field means and throws on invalid values.
 */
import java.io.InputStream;
import java.util.Vector;

public class MyData {

    public static void parseInputStream(InputStream is) throws Exception {
        int c = 0;
        int row = 1;
        int field = 0;
        boolean newString = false;
        boolean newField = false;
        StringBuffer sb = new StringBuffer();
        while (c >= 0) {
            if (newString) {
                sb = new StringBuffer();
            }
            c = is.read();
            newField = false;
            newString = false;
            if ((c >= 0) && (c != 10) && (c != 13) && (c != 44))  {
                sb.append((char) c);
            }
            // A line feed, or a read result of 0 or less, closes the field and, below, the row;
            // the loop stops once read returns -1 at end of stream.
            if ((c == 10) || (c <= 0)) {
                newField = true;
                newString = true;
                field++;
            }
            if (c == 44) {
                newField = true;
                newString = true;
                field++;
            }
            if (newField) {
                parseString(sb.toString(), row, field);
            }
            // Rows are counted even when blank, so a blank line still uses up a slot.
            if ((c == 10) || (c <= 0)) {
                row++;
                field = 0;
            }
        }
    }

    /**
     * Row 1 is the title; from row 2 on, row r fills mData[r-2], so more than 11 rows overflows
     * the array and throws. Field 1 is the name, even fields are hex colours, and odd fields are
     * decimal durations of up to 100 tenths.
     */
    public static void parseString(String s, int row, int field) throws Exception {
        if ((s == null) || (s.length() == 0)) {
            return;
        }
        if (row == 1) {
            LightMe.mConfig = s;
            return;
        } else if (field == 1) {
            LightMe.mData[row - 2] = new Vector();
            LightMe.mData[row - 2].addElement(s);
            return;
        } else {
            int base = ((field & 1) == 1) ? 10 : 16;
            int val = Integer.parseInt(s, base);
            if ((val < 0) || (val > 0x00ffffff)) {
                throw new Exception("Invalid LightMe.cfg");
            }
            if (base == 10) {
                if (val > 100) {
                    throw new Exception("Invalid LightMe.cfg");
                }
                // Durations above 5 are split into 5-tenth steps that repeat the colour just
                // added, so 12 becomes 5, colour, 5, colour, 2.
                Object prev = LightMe.mData[row - 2].elementAt(LightMe.mData[row - 2].size() - 1);
                do {
                    if (val > 5) {
                        LightMe.mData[row - 2].addElement(new Integer(5));
                        LightMe.mData[row - 2].addElement(prev);
                    } else {
                        LightMe.mData[row - 2].addElement(new Integer(val));
                    }
                    val -= 5;
                } while (val > 0);
            } else {
                LightMe.mData[row - 2].addElement(new Integer(val));
            }
        }
    }
}

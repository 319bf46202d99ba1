/*
 * Feeds configuration text to MyData.parseInputStream and checks what it leaves in LightMe's
 * static title and ten slots. The first line is the title. Each later line fills the slot at its
 * position with a name followed by colour and duration pairs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MyDataTest {

    @BeforeClass
    public static void launch() throws Exception {
        // LightMe's commands need the phone.
        Phone.launch("memory");
    }

    @Before
    public void emptySlots() {
        // As LightMe.loadConfig does before parsing.
        LightMe.mData = new Vector[10];
    }

    private static void parse(String cfg) throws Exception {
        // ISO-8859-1 turns each character into exactly one byte.
        MyData.parseInputStream(new ByteArrayInputStream(cfg.getBytes("ISO-8859-1")));
    }

    @Test
    public void aDurationOverFiveIsSplitIntoStepsOfFive() throws Exception {
        // A duration of 12 becomes 5 + 5 + 2, and each piece repeats the colour.
        parse("Title\nSlot,ABCDEF,12\n");
        assertEquals("Title", LightMe.mConfig);
        assertEquals(Arrays.asList("Slot", 0xabcdef, 5, 0xabcdef, 5, 0xabcdef, 2), LightMe.mData[0]);
    }

    @Test
    public void crlfReadsAsLfAndABlankLineKeepsTheSlotNumbers() throws Exception {
        // The blank line takes slot 1 and leaves it null, so B lands in slot 2.
        parse("Title\r\nA,FF0000,1\r\n\r\nB,00FF00,2\r\n");
        assertEquals(Arrays.asList("A", 0xff0000, 1), LightMe.mData[0]);
        assertNull(LightMe.mData[1]);
        assertEquals(Arrays.asList("B", 0x00ff00, 2), LightMe.mData[2]);
    }

    @Test
    public void colourOverFFFFFFDurationOver100AndATwelfthLineThrow() throws Exception {
        // The third case has a title and eleven slot lines, one more than the ten slots of mData.
        String[] bad = {"T\nA,1000000,1\n", "T\nA,FF0000,101\n", "T\n0\n1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n"};
        for (String cfg : bad) {
            try {
                parse(cfg);
                fail(cfg);
            } catch (Exception expected) {
            }
        }
    }
}

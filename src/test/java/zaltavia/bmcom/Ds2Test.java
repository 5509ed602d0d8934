/*
 * Calls ds2's subs directly with a null BA and fixed hex strings, so each rule is checked without
 * a device or a running cycle.
 */
package zaltavia.bmcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** ds2's protocol rules, that the answer handling of every cycle rests on. */
public class Ds2Test extends AppTest {
    @Test
    public void checksumIsTheXorOfTheBytesAsTwoUpperCaseDigits() throws Exception {
        // 12^04 = 16; 0A^00 keeps its leading zero as "0A"; 12^04^9E = 16^9E = 88.
        assertEquals("16", ds2._computechecksum(null, "1204"));
        assertEquals("0A", ds2._computechecksum(null, "0A00"));
        assertEquals("88", ds2._computechecksum(null, "12049E"));
    }

    @Test
    public void aFrameIsValidWhenItsSecondByteGivesItsLengthAndAcknowledgedByA0InItsThird() throws Exception {
        // "12041122" is four bytes and its length byte is 04. "120411" is three bytes, and "12"
        // has no length byte.
        assertTrue(ds2._islengthvalid(null, "12041122"));
        assertFalse(ds2._islengthvalid(null, "120411"));
        assertFalse(ds2._islengthvalid(null, "12"));
        assertTrue(ds2._hasa0marker(null, "1204A0"));
        // The match is case-sensitive, and in "12A0" the A0 sits in the second byte, not the
        // third.
        assertFalse(ds2._hasa0marker(null, "1204a0"));
        assertFalse(ds2._hasa0marker(null, "12A0"));
        // The fourth byte FF reads as decimal 255; without a fourth byte the result is the error
        // text.
        assertEquals("255", ds2._parsecodecount(null, "1205A0FF"));
        assertEquals("Error Parsing", ds2._parsecodecount(null, "1205A0"));
        assertEquals("BB", ds2._removealloccurrences(null, "AABBAA", "AA"));
        // A pattern longer than the text leaves the text as it is.
        assertEquals("AA", ds2._removealloccurrences(null, "AA", "AABB"));
    }

    @Test
    public void fieldsDecodeByMode() throws Exception {
        String frame = "120BA031323334353637";
        // Mode 1 gives 1234567 from the bytes 31 to 37, one digit per byte. Mode 2 gives 1323334
        // from the digit string after A0 without its first digit.
        assertEquals("1 234 567", ds2._decodefieldsbymode(null, frame, 1));
        assertEquals("1 323 334", ds2._decodefieldsbymode(null, frame, 2));
        assertEquals("Error Parsing", ds2._decodefieldsbymode(null, "120BA0", 1));
        assertEquals("Error Parsing", ds2._decodefieldsbymode(null, "120BA0", 2));
        // An unknown mode yields an empty string.
        assertEquals("", ds2._decodefieldsbymode(null, frame, 3));
    }

    @Test
    public void theFirstByteNamesTheModule() throws Exception {
        assertEquals("Engine Motronic (ECM)", ds2._getmodulename(null, "120400"));
        assertEquals("Transmission (TCM)", ds2._getmodulename(null, "320400"));
        assertEquals("Remote", ds2._getmodulename(null, "B9000500"));
        assertEquals("No Description", ds2._getmodulename(null, "7F0400"));
        // "12" alone is too short for a name, although 12 names the ECM in a longer frame.
        assertEquals("No Description", ds2._getmodulename(null, "12"));
    }

    @Test
    public void knownCodesMatchWithTheirChecksumByteDropped() throws Exception {
        assertTrue(ds2._isknown0400code(null, "1205040013"));
        // The same code without its checksum byte 13 is not known.
        assertFalse(ds2._isknown0400code(null, "12050400"));
        assertTrue(ds2._isknown0401code(null, "410006040102"));
        assertTrue(ds2._isknown0405code(null, "B900050500"));
        assertTrue(ds2._isknown0405code(null, "000605000000"));
        assertTrue(ds2._isknown0453code(null, "12045300"));
        assertTrue(ds2._isknownshortcode(null, "B900050000"));
        assertFalse(ds2._isknownshortcode(null, "a6040000"));
        // Each check request ending in 0401, with a byte 00 appended, must be in the known 0401
        // table.
        for (Object code : ds2._getcheckcodes(null).getObject()) {
            String c = (String) code;
            if (c.endsWith("0401"))
                assertTrue(c, ds2._isknown0401code(null, c + "00"));
        }
    }
}

/*
 * Works with diagnostic frames written as hex text, two characters per byte. It computes an XOR
 * checksum, checks a frame's length byte and marker byte, decodes fields from fixed byte
 * positions, reads a count from the fourth byte and names a module by the first byte. It also
 * builds fixed request lists per module prefix (clear, check and info), and its isknown methods
 * test whether a code, minus its last two characters, is one of those list entries. All methods
 * are static and keep no state between calls. Frames are read as upper-case hex: prefixes and
 * markers are compared as exact strings.
 */
package zaltavia.bmcom;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.Arrays;

public class ds2 
{
private static ds2 mostCurrent = new ds2();
/**
 * Always throws, so this module cannot be handed out as an object; callers use the static methods
 * directly.
 */
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
public zaltavia.bmcom.main _main = null;
/**
 * Returns an empty string and sets nothing, as the module has no process-wide globals to set up.
 */
public static String  _process_globals() throws Exception{
		return "";
	}
/**
 * Parses the frame two characters at a time as hex bytes and XORs them together, the first byte
 * seeding the total. The frame needs an even length: with an odd one the last substring runs past
 * the end and throws. Example: "1204" gives 0x12 XOR 0x04 = 0x16, returned as "16"; an empty frame
 * skips the loop and returns "00".
 */
public static String  _computechecksum(BA _ba,String _frame) throws Exception{
int _total = 0;
int _i = 0;
String _element = "";
int _value = 0;
String _hex = "";
_total = 0;
_i = 0;
_element = "";
_value = 0;
_hex = "";
// XOR of all hex bytes in the string
{
final int step51 = 2;
final int limit51 = _frame.length()-1;
_i = 0 ;
// The step is fixed at 2, so only the first half of the condition ever applies. The limit of
// length-1 still lets the final pair start at length-2.
for (;(step51 > 0 && _i <= limit51) || (step51 < 0 && _i >= limit51) ;_i = _i + step51) {
_element = _frame.substring(_i,_i+2);
_value = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_element,16);
// Seeding with the first byte gives the same total as XOR-ing every byte into 0, since 0 XOR x is
// x.
if (_i==0) { 
_total = _value;
 }else {
_total = anywheresoftware.b4a.keywords.Common.Bit.Xor(_total,_value);
 };
 }
};
// ToHexString gives lower-case digits with no leading zero, so a total of 0x01 comes back as "1"
// and needs the pad below. XOR of values from 0 to 255 stays in that range, so the result is one
// or two digits.
_hex = anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_total);
if (_hex.length()==1) { 
_hex = "0"+_hex;
 };
// The log shows the padded but still lower-case form, such as "RESULT: 0a", because upper-casing
// happens after it.
anywheresoftware.b4a.keywords.Common.Log("RESULT: "+_hex);
_hex = _hex.toUpperCase();
return _hex;
}
/**
 * Splits the frame into hex byte pairs, then formats a field chosen by mode; any mode other than 1
 * or 2 returns an empty string. With an odd length, the integer division drops the last lone
 * character.
 */
public static String  _decodefieldsbymode(BA _ba,String _frame,int _mode) throws Exception{
int _count = _frame.length()/2;
String[] _bytes = new String[_count];
Arrays.fill(_bytes,"");
int _pos = 0;
String _result = "";
// split the frame into two-character hex bytes
for (int _i = 0; _i <= _count-1; _i++) {
// _pos moves two characters per byte, so _bytes[i] holds characters 2i and 2i+1.
_bytes[_i] = _frame.substring(_pos,_pos+2);
_pos = _pos+2;
}
switch (_mode) {
case 1: 
// bytes 3 to 9 as characters, with spaces after the first and the fourth
if (_frame.length()>=20) { 
_result = "";
for (int _i = 3; _i <= 9; _i++) {
_result = _result+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_bytes[_i],16)));
if (_i==3) { 
_result = _result+" ";};
if (_i==6) { 
_result = _result+" ";};
}
 }else {
_result = "Error Parsing";
 };
 break;
case 2: 
// hex digits of bytes 3 to 6 without the first digit, spaced after the first and the fourth
if (_frame.length()>=20) { 
String _hexdigits = "";
for (int _i = 3; _i <= 6; _i++) {
_hexdigits = _hexdigits+_bytes[_i];
}
// Dropping the first digit leaves seven digits, so the spaces after indexes 0 and 3 split them
// into groups of 1, 3 and 3.
String _digits = _hexdigits.substring(1);
int _length = _digits.length();
_result = "";
for (int _i = 0; _i <= _length-1; _i++) {
_result = _result+_digits.substring(_i,_i+1);
if (_i==0) { 
_result = _result+" ";};
if (_i==3) { 
_result = _result+" ";};
}
 }else {
_result = "Error Parsing";
 };
 break;
default:
_result = "";
 break;
}
;
return _result;
}
/**
 * Builds a new list on each call. Entries are grouped by module prefix, two per prefix except
 * prefix 00, which has three, for 61 entries in all. The entries after the first of each group are
 * exactly the codes the 0405 check accepts, in the same order.
 */
public static List  _getclearcodes(BA _ba) throws Exception{
List _codes = null;
_codes = new List();
_codes.Initialize();
// The first entry of each group equals the first entry for that prefix in the check and info
// lists.
_codes.Add((Object)("12049E"));
_codes.Add((Object)("120405"));
_codes.Add((Object)("32049F"));
_codes.Add((Object)("320405"));
_codes.Add((Object)("56049F"));
_codes.Add((Object)("560405"));
_codes.Add((Object)("A4049F"));
_codes.Add((Object)("A40405"));
_codes.Add((Object)("5B049C"));
_codes.Add((Object)("5B0405"));
_codes.Add((Object)("C8049F"));
_codes.Add((Object)("C80405"));
_codes.Add((Object)("44049F"));
_codes.Add((Object)("440405"));
_codes.Add((Object)("80049F"));
_codes.Add((Object)("800405"));
_codes.Add((Object)("00049F"));
_codes.Add((Object)("0006050000"));
_codes.Add((Object)("000405"));
_codes.Add((Object)("9C049F"));
_codes.Add((Object)("9C0405"));
_codes.Add((Object)("D0049F"));
_codes.Add((Object)("D00405"));
_codes.Add((Object)("9B049F"));
_codes.Add((Object)("9B0405"));
_codes.Add((Object)("51049F"));
_codes.Add((Object)("510405"));
_codes.Add((Object)("F0049F"));
_codes.Add((Object)("F00405"));
_codes.Add((Object)("60049F"));
_codes.Add((Object)("600405"));
_codes.Add((Object)("68049F"));
_codes.Add((Object)("680405"));
_codes.Add((Object)("E8049F"));
_codes.Add((Object)("E80405"));
_codes.Add((Object)("72049F"));
_codes.Add((Object)("720405"));
_codes.Add((Object)("08049F"));
_codes.Add((Object)("080405"));
_codes.Add((Object)("50049F"));
_codes.Add((Object)("500405"));
_codes.Add((Object)("57049F"));
_codes.Add((Object)("570405"));
_codes.Add((Object)("F5049F"));
_codes.Add((Object)("F50405"));
_codes.Add((Object)("A6049F"));
_codes.Add((Object)("A60405"));
// From here on the prefix is two bytes (for example 1100), so each code is one byte longer than in
// the one-byte-prefix groups above.
_codes.Add((Object)("1100059F"));
_codes.Add((Object)("11000505"));
_codes.Add((Object)("3600059F"));
_codes.Add((Object)("36000505"));
_codes.Add((Object)("4100059F"));
_codes.Add((Object)("41000505"));
_codes.Add((Object)("4500059F"));
_codes.Add((Object)("45000505"));
_codes.Add((Object)("5900059F"));
_codes.Add((Object)("59000505"));
_codes.Add((Object)("6900059F"));
_codes.Add((Object)("69000505"));
_codes.Add((Object)("B900059F"));
_codes.Add((Object)("B9000505"));
return _codes;
}
/**
 * Entries come in groups of three per module prefix, in the same prefix order as the clear list.
 */
public static List  _getcheckcodes(BA _ba) throws Exception{
// Thirty prefixes with three entries each give 90 entries. The second and third entries of each
// group are the tables that the 0400 and 0401 checks use.
List _codes = null;
_codes = new List();
_codes.Initialize();
_codes.Add((Object)("12049E"));
_codes.Add((Object)("12050400"));
_codes.Add((Object)("12050401"));
_codes.Add((Object)("32049F"));
_codes.Add((Object)("32050400"));
_codes.Add((Object)("32050401"));
_codes.Add((Object)("56049F"));
_codes.Add((Object)("56050400"));
_codes.Add((Object)("56050401"));
_codes.Add((Object)("A4049F"));
_codes.Add((Object)("A4050400"));
_codes.Add((Object)("A4050401"));
_codes.Add((Object)("5B049C"));
_codes.Add((Object)("5B050400"));
_codes.Add((Object)("5B050401"));
_codes.Add((Object)("C8049F"));
_codes.Add((Object)("C8050400"));
_codes.Add((Object)("C8050401"));
_codes.Add((Object)("44049F"));
_codes.Add((Object)("44050400"));
_codes.Add((Object)("44050401"));
_codes.Add((Object)("80049F"));
_codes.Add((Object)("80050400"));
_codes.Add((Object)("80050401"));
_codes.Add((Object)("00049F"));
_codes.Add((Object)("00050400"));
_codes.Add((Object)("00050401"));
_codes.Add((Object)("9C049F"));
_codes.Add((Object)("9C050400"));
_codes.Add((Object)("9C050401"));
_codes.Add((Object)("D0049F"));
_codes.Add((Object)("D0050400"));
_codes.Add((Object)("D0050401"));
_codes.Add((Object)("9B049F"));
_codes.Add((Object)("9B050400"));
_codes.Add((Object)("9B050401"));
_codes.Add((Object)("51049F"));
_codes.Add((Object)("51050400"));
_codes.Add((Object)("51050401"));
_codes.Add((Object)("F0049F"));
_codes.Add((Object)("F0050400"));
_codes.Add((Object)("F0050401"));
_codes.Add((Object)("60049F"));
_codes.Add((Object)("60050400"));
_codes.Add((Object)("60050401"));
_codes.Add((Object)("68049F"));
_codes.Add((Object)("68050400"));
_codes.Add((Object)("68050401"));
_codes.Add((Object)("E8049F"));
_codes.Add((Object)("E8050400"));
_codes.Add((Object)("E8050401"));
_codes.Add((Object)("72049F"));
_codes.Add((Object)("72050400"));
_codes.Add((Object)("72050401"));
_codes.Add((Object)("08049F"));
_codes.Add((Object)("08050400"));
_codes.Add((Object)("08050401"));
_codes.Add((Object)("50049F"));
_codes.Add((Object)("50050400"));
_codes.Add((Object)("50050401"));
_codes.Add((Object)("57049F"));
_codes.Add((Object)("57050400"));
_codes.Add((Object)("57050401"));
_codes.Add((Object)("F5049F"));
_codes.Add((Object)("F5050400"));
_codes.Add((Object)("F5050401"));
_codes.Add((Object)("A6049F"));
_codes.Add((Object)("A6050400"));
_codes.Add((Object)("A6050401"));
_codes.Add((Object)("1100059F"));
// For two-byte prefixes the part after the prefix differs as well (060400 rather than 050400), not
// just the prefix.
_codes.Add((Object)("1100060400"));
_codes.Add((Object)("1100060401"));
_codes.Add((Object)("3600059F"));
_codes.Add((Object)("3600060400"));
_codes.Add((Object)("3600060401"));
_codes.Add((Object)("4100059F"));
_codes.Add((Object)("4100060400"));
_codes.Add((Object)("4100060401"));
_codes.Add((Object)("4500059F"));
_codes.Add((Object)("4500060400"));
_codes.Add((Object)("4500060401"));
_codes.Add((Object)("5900059F"));
_codes.Add((Object)("5900060400"));
_codes.Add((Object)("5900060401"));
_codes.Add((Object)("6900059F"));
_codes.Add((Object)("6900060400"));
_codes.Add((Object)("6900060401"));
_codes.Add((Object)("B900059F"));
_codes.Add((Object)("B900060400"));
_codes.Add((Object)("B900060401"));
return _codes;
}
/**
 * The first byte of the frame selects the module name.
 */
public static String  _getmodulename(BA _ba,String _frame) throws Exception{
String _fullname = "";
String _prefix = "";
_fullname = "";
_prefix = "";
if (_frame.length()>2) { 
_prefix = _frame.substring(0,2);};
// The returned index is the position of the prefix in this argument list, not its numeric value,
// so the case labels below must stay in the same order as the strings. A frame of two characters or
// fewer leaves the prefix empty, which matches nothing and gives "No Description".
switch (BA.switchObjectToInt(_prefix,"12","56","5B","A4","C8","44","00","80","9C","D0","9B","51","F0","60","68","E8","72","08","50","57","F5","32","A6","11","36","41","45","59","69","B9")) {
// Example: prefix "56" is second in the argument list, index 1, so it lands on case 1 here, not on
// a case numbered by its hex value.
case 0: 
_fullname = "Engine Motronic (ECM)";
 break;
case 1: 
_fullname = "ABS (MK20)";
 break;
case 2: 
_fullname = "AC/Heating (IHKA)";
 break;
case 3: 
_fullname = "Airbag (MRS)";
 break;
case 4: 
_fullname = "Telephone (BIT)";
 break;
case 5: 
_fullname = "Immobilizer III (EWS)";
 break;
case 6: 
_fullname = "Central Body III (ZKE)";
 break;
case 7: 
_fullname = "Cluster (KOM/IKE/IKI)";
 break;
case 8: 
_fullname = "Convertible Top";
 break;
case 9: 
_fullname = "Lighting Check (LZM/LCM)";
 break;
case 10: 
_fullname = "Mirror Memory Driver (SBMPT)";
 break;
case 11: 
_fullname = "Mirror Memory Passenger (SBMFT)";
 break;
case 12: 
_fullname = "Onboard Module (BMBT)";
 break;
case 13: 
_fullname = "Parking Distance (PDC)";
 break;
case 14: 
_fullname = "Radio (RAD)";
 break;
case 15: 
_fullname = "Rain Sensor (AIC/RLS)";
 break;
case 16: 
_fullname = "Seat Memory (SMF)";
 break;
case 17: 
_fullname = "Sliding Tilt/Sunroof (SMD)";
 break;
case 18: 
_fullname = "Steering Wheel (MFL)";
 break;
case 19: 
_fullname = "Steering System (LEW)";
 break;
case 20: 
_fullname = "Switching Center Console (SZM)";
 break;
case 21: 
_fullname = "Transmission (TCM)";
 break;
case 22: 
_fullname = "Cruise Control (CCS)";
 break;
case 23: 
// Index 23 is prefix 11. Index 26, prefix 41, returns the same text, so the name alone cannot tell
// these two apart.
_fullname = "Central Body";
 break;
case 24: 
_fullname = "ABS";
 break;
case 25: 
_fullname = "Airbag";
 break;
case 26: 
_fullname = "Central Body";
 break;
case 27: 
_fullname = "Climate Control";
 break;
case 28: 
_fullname = "Transmission";
 break;
case 29: 
_fullname = "Remote";
 break;
default:
_fullname = "No Description";
 break;
}
;
return _fullname;
}
/**
 * Reads the fourth byte (characters 6 and 7) as hex and returns it as a decimal string. Example: a
 * fourth byte of 0C returns "12". Frames under eight characters return the text "Error Parsing",
 * so callers must check for that string before treating the result as a number.
 */
public static String  _parsecodecount(BA _ba,String _frame) throws Exception{
String _count = "";
_count = "";
if (_frame.length()>=8) { 
_count = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_frame.substring(6,8),16));
 }else {
_count = "Error Parsing";
 };
return _count;
}
/**
 * Drops the last two characters (one byte) and matches what is left against the 0400 entries of
 * the check list. Example: "120504007A" becomes "12050400" and returns true, while "12050400"
 * itself becomes "120504" and returns false. Codes of two characters or fewer go to the else
 * branch.
 */
public static boolean  _isknown0400code(BA _ba,String _code) throws Exception{
if ((_code.length()>2)) { 
// switchObjectToInt gives the position of the match, and every position returns true, so the order
// of these strings has no effect on the result.
switch (BA.switchObjectToInt(_code.substring(0,_code.length()-2),"12050400","32050400","56050400","A4050400","5B050400","C8050400","44050400","80050400","00050400","9C050400","D0050400","9B050400","51050400","F0050400","60050400","68050400","E8050400","72050400","08050400","50050400","57050400","F5050400","A6050400","1100060400","3600060400","4100060400","4500060400","5900060400","6900060400","B900060400")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: 
case 16: 
case 17: 
case 18: 
case 19: 
case 20: 
case 21: 
case 22: 
case 23: 
case 24: 
case 25: 
case 26: 
case 27: 
case 28: 
case 29: 
return anywheresoftware.b4a.keywords.Common.True;
default:
return anywheresoftware.b4a.keywords.Common.False;
}
 }else {
// Reached only for codes of at most two characters, which are shorter than every entry here, so
// this switch always ends in the default and returns false.
switch (BA.switchObjectToInt(_code,"12050400","32050400","56050400","A4050400","5B050400","C8050400","44050400","80050400","00050400","9C050400","D0050400","9B050400","51050400","F0050400","60050400","68050400","E8050400","72050400","08050400","50050400","57050400","F5050400","A6050400","1100060400","3600060400","4100060400","4500060400","5900060400","6900060400","B900060400")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: 
case 16: 
case 17: 
case 18: 
case 19: 
case 20: 
case 21: 
case 22: 
case 23: 
case 24: 
case 25: 
case 26: 
case 27: 
case 28: 
case 29: 
return anywheresoftware.b4a.keywords.Common.True;
default:
return anywheresoftware.b4a.keywords.Common.False;
}
 }
}
/**
 * Same shape as the 0400 check, but matched against the 0401 entries of the check list. Example:
 * "120504013C" strips to "12050401" and returns true.
 */
public static boolean  _isknown0401code(BA _ba,String _code) throws Exception{
if ((_code.length()>2)) { 
switch (BA.switchObjectToInt(_code.substring(0,_code.length()-2),"12050401","32050401","56050401","A4050401","5B050401","C8050401","44050401","80050401","00050401","9C050401","D0050401","9B050401","51050401","F0050401","60050401","68050401","E8050401","72050401","08050401","50050401","57050401","F5050401","A6050401","1100060401","3600060401","4100060401","4500060401","5900060401","6900060401","B900060401")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: 
case 16: 
case 17: 
case 18: 
case 19: 
case 20: 
case 21: 
case 22: 
case 23: 
case 24: 
case 25: 
case 26: 
case 27: 
case 28: 
case 29: 
return anywheresoftware.b4a.keywords.Common.True;
default:
return anywheresoftware.b4a.keywords.Common.False;
}
 }else {
switch (BA.switchObjectToInt(_code,"12050401","32050401","56050401","A4050401","5B050401","C8050401","44050401","80050401","00050401","9C050401","D0050401","9B050401","51050401","F0050401","60050401","68050401","E8050401","72050401","08050401","50050401","57050401","F5050401","A6050401","1100060401","3600060401","4100060401","4500060401","5900060401","6900060401","B900060401")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: 
case 16: 
case 17: 
case 18: 
case 19: 
case 20: 
case 21: 
case 22: 
case 23: 
case 24: 
case 25: 
case 26: 
case 27: 
case 28: 
case 29: 
return anywheresoftware.b4a.keywords.Common.True;
default:
return anywheresoftware.b4a.keywords.Common.False;
}
 }
}
/**
 * Matches against the 31 non-first entries of the clear list, including 0006050000, so this switch
 * has one more case than the other checks.
 */
public static boolean  _isknown0405code(BA _ba,String _code) throws Exception{
if ((_code.length()>2)) { 
switch (BA.switchObjectToInt(_code.substring(0,_code.length()-2),"120405","320405","560405","A40405","5B0405","C80405","440405","800405","0006050000","000405","9C0405","D00405","9B0405","510405","F00405","600405","680405","E80405","720405","080405","500405","570405","F50405","A60405","11000505","36000505","41000505","45000505","59000505","69000505","B9000505")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: 
case 16: 
case 17: 
case 18: 
case 19: 
case 20: 
case 21: 
case 22: 
case 23: 
case 24: 
case 25: 
case 26: 
case 27: 
case 28: 
case 29: 
case 30: 
return anywheresoftware.b4a.keywords.Common.True;
default:
return anywheresoftware.b4a.keywords.Common.False;
}
 }else {
switch (BA.switchObjectToInt(_code,"120405","320405","560405","A40405","5B0405","C80405","440405","800405","0006050000","000405","9C0405","D00405","9B0405","510405","F00405","600405","680405","E80405","720405","080405","500405","570405","F50405","A60405","11000505","36000505","41000505","45000505","59000505","69000505","B9000505")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: 
case 16: 
case 17: 
case 18: 
case 19: 
case 20: 
case 21: 
case 22: 
case 23: 
case 24: 
case 25: 
case 26: 
case 27: 
case 28: 
case 29: 
case 30: 
return anywheresoftware.b4a.keywords.Common.True;
default:
return anywheresoftware.b4a.keywords.Common.False;
}
 }
}
/**
 * Matches against the third entry of each info-list group, the 0453 codes and, for two-byte
 * prefixes, the 000553 codes.
 */
public static boolean  _isknown0453code(BA _ba,String _code) throws Exception{
if ((_code.length()>2)) { 
switch (BA.switchObjectToInt(_code.substring(0,_code.length()-2),"120453","320453","560453","A40453","5B0453","C80453","440453","800453","000453","9C0453","D00453","9B0453","510453","F00453","600453","680453","E80453","720453","080453","500453","570453","F50453","A60453","11000553","36000553","41000553","45000553","59000553","69000553","B9000553")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: 
case 16: 
case 17: 
case 18: 
case 19: 
case 20: 
case 21: 
case 22: 
case 23: 
case 24: 
case 25: 
case 26: 
case 27: 
case 28: 
case 29: 
return anywheresoftware.b4a.keywords.Common.True;
default:
return anywheresoftware.b4a.keywords.Common.False;
}
 }else {
switch (BA.switchObjectToInt(_code,"120453","320453","560453","A40453","5B0453","C80453","440453","800453","000453","9C0453","D00453","9B0453","510453","F00453","600453","680453","E80453","720453","080453","500453","570453","F50453","A60453","11000553","36000553","41000553","45000553","59000553","69000553","B9000553")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: 
case 16: 
case 17: 
case 18: 
case 19: 
case 20: 
case 21: 
case 22: 
case 23: 
case 24: 
case 25: 
case 26: 
case 27: 
case 28: 
case 29: 
return anywheresoftware.b4a.keywords.Common.True;
default:
return anywheresoftware.b4a.keywords.Common.False;
}
 }
}
/**
 * Matches against the second entry of each info-list group. Example: "120400" followed by any one
 * byte, such as "1204001F", returns true.
 */
public static boolean  _isknownshortcode(BA _ba,String _code) throws Exception{
if ((_code.length()>2)) { 
switch (BA.switchObjectToInt(_code.substring(0,_code.length()-2),"120400","320400","560400","A40400","5B0400","C80400","440400","800400","000400","9C0400","D00400","9B0400","510400","F00400","600400","680400","E80400","720400","080400","500400","570400","F50400","A60400","11000500","36000500","41000500","45000500","59000500","69000500","B9000500")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: 
case 16: 
case 17: 
case 18: 
case 19: 
case 20: 
case 21: 
case 22: 
case 23: 
case 24: 
case 25: 
case 26: 
case 27: 
case 28: 
case 29: 
return anywheresoftware.b4a.keywords.Common.True;
default:
return anywheresoftware.b4a.keywords.Common.False;
}
 }else {
switch (BA.switchObjectToInt(_code,"120400","320400","560400","A40400","5B0400","C80400","440400","800400","000400","9C0400","D00400","9B0400","510400","F00400","600400","680400","E80400","720400","080400","500400","570400","F50400","A60400","11000500","36000500","41000500","45000500","59000500","69000500","B9000500")) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: 
case 5: 
case 6: 
case 7: 
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: 
case 16: 
case 17: 
case 18: 
case 19: 
case 20: 
case 21: 
case 22: 
case 23: 
case 24: 
case 25: 
case 26: 
case 27: 
case 28: 
case 29: 
return anywheresoftware.b4a.keywords.Common.True;
default:
return anywheresoftware.b4a.keywords.Common.False;
}
 }
}
/**
 * Entries come in groups of three per module prefix, matching the layout of the check list.
 */
public static List  _getecuinfocodes(BA _ba) throws Exception{
// Thirty prefixes with three entries each give 90 entries, built new on each call. The second and
// third entries of each group are the tables of the short-code and 0453 checks.
List _codes = null;
_codes = new List();
_codes.Initialize();
_codes.Add((Object)("12049E"));
_codes.Add((Object)("120400"));
_codes.Add((Object)("120453"));
_codes.Add((Object)("32049F"));
_codes.Add((Object)("320400"));
_codes.Add((Object)("320453"));
_codes.Add((Object)("56049F"));
_codes.Add((Object)("560400"));
_codes.Add((Object)("560453"));
_codes.Add((Object)("A4049F"));
_codes.Add((Object)("A40400"));
_codes.Add((Object)("A40453"));
_codes.Add((Object)("5B049C"));
_codes.Add((Object)("5B0400"));
_codes.Add((Object)("5B0453"));
_codes.Add((Object)("C8049F"));
_codes.Add((Object)("C80400"));
_codes.Add((Object)("C80453"));
_codes.Add((Object)("44049F"));
_codes.Add((Object)("440400"));
_codes.Add((Object)("440453"));
_codes.Add((Object)("80049F"));
_codes.Add((Object)("800400"));
_codes.Add((Object)("800453"));
_codes.Add((Object)("00049F"));
_codes.Add((Object)("000400"));
_codes.Add((Object)("000453"));
_codes.Add((Object)("9C049F"));
_codes.Add((Object)("9C0400"));
_codes.Add((Object)("9C0453"));
_codes.Add((Object)("D0049F"));
_codes.Add((Object)("D00400"));
_codes.Add((Object)("D00453"));
_codes.Add((Object)("9B049F"));
_codes.Add((Object)("9B0400"));
_codes.Add((Object)("9B0453"));
_codes.Add((Object)("51049F"));
_codes.Add((Object)("510400"));
_codes.Add((Object)("510453"));
_codes.Add((Object)("F0049F"));
_codes.Add((Object)("F00400"));
_codes.Add((Object)("F00453"));
_codes.Add((Object)("60049F"));
_codes.Add((Object)("600400"));
_codes.Add((Object)("600453"));
_codes.Add((Object)("68049F"));
_codes.Add((Object)("680400"));
_codes.Add((Object)("680453"));
_codes.Add((Object)("E8049F"));
_codes.Add((Object)("E80400"));
_codes.Add((Object)("E80453"));
_codes.Add((Object)("72049F"));
_codes.Add((Object)("720400"));
_codes.Add((Object)("720453"));
_codes.Add((Object)("08049F"));
_codes.Add((Object)("080400"));
_codes.Add((Object)("080453"));
_codes.Add((Object)("50049F"));
_codes.Add((Object)("500400"));
_codes.Add((Object)("500453"));
_codes.Add((Object)("57049F"));
_codes.Add((Object)("570400"));
_codes.Add((Object)("570453"));
_codes.Add((Object)("F5049F"));
_codes.Add((Object)("F50400"));
_codes.Add((Object)("F50453"));
_codes.Add((Object)("A6049F"));
_codes.Add((Object)("A60400"));
_codes.Add((Object)("A60453"));
_codes.Add((Object)("1100059F"));
_codes.Add((Object)("11000500"));
_codes.Add((Object)("11000553"));
_codes.Add((Object)("3600059F"));
_codes.Add((Object)("36000500"));
_codes.Add((Object)("36000553"));
_codes.Add((Object)("4100059F"));
_codes.Add((Object)("41000500"));
_codes.Add((Object)("41000553"));
_codes.Add((Object)("4500059F"));
_codes.Add((Object)("45000500"));
_codes.Add((Object)("45000553"));
_codes.Add((Object)("5900059F"));
_codes.Add((Object)("59000500"));
_codes.Add((Object)("59000553"));
_codes.Add((Object)("6900059F"));
_codes.Add((Object)("69000500"));
_codes.Add((Object)("69000553"));
_codes.Add((Object)("B900059F"));
_codes.Add((Object)("B9000500"));
_codes.Add((Object)("B9000553"));
return _codes;
}
/**
 * Example: "1205A0..." has A0 at characters 4 and 5 and returns true; "12A005" returns false
 * because there A0 sits in the second byte.
 */
public static boolean  _hasa0marker(BA _ba,String _frame) throws Exception{
if (_frame.length()>=6) { 
// The third byte is compared exactly, so "a0" in lower case does not count. Frames under six
// characters always return false.
if ((_frame.substring(4,6)).equals("A0")) { 
return anywheresoftware.b4a.keywords.Common.True;};
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public static boolean  _islengthvalid(BA _ba,String _frame) throws Exception{
if (_frame.length()>=4) { 
// the second byte holds the frame length in bytes
double _length = 0;
// Parsed as hex, so a byte of 1A means 26 bytes, which needs a 52-character frame.
_length = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_frame.substring(2,4),16);
// Example: "1204AB05" is eight characters and its length byte 04 doubled is 8, so it is valid;
// "1205AB05" claims ten characters and fails. Frames under four characters return false without
// reading the byte.
if (_frame.length()==_length*2) { 
return anywheresoftware.b4a.keywords.Common.True;};
 };
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * String.replace removes every non-overlapping match, scanning left to right. For example, "A0A0B"
 * with "A0" gives "B", and "AAA" with "AA" gives "A", because the scan resumes after each match.
 * Text shorter than the piece to delete is returned as it is.
 */
public static String  _removealloccurrences(BA _ba,String _text,String _delete) throws Exception{
String _result = "";
_result = _text;
if (_result.length()>=_delete.length()) { 
_result = _result.replace(_delete,"");
 };
return _result;
}
}

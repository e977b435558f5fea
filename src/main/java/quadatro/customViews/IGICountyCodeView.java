/*
 * Builds, for each view instance, a list of countries from the Java runtime's ISO region codes,
 * and shows one of them as a flag label plus a "+code" label. Construction inflates the layout,
 * calls getCountryList to make the list and pick the default entry, then fills both labels.
 * getCountryList joins three sources by two-letter code: the display name from Locale, a
 * dialing-code map and a flag-string map. The sorted list is shared by index: getCountriesArray
 * gives names in list order, setSelectedCountry takes a position in that order, and selectedIndex
 * finds the current entry's position again.
 */
package quadatro.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igotitinc.igilibraryv2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A compound view showing the selected country's flag and "+dialing code". The list holds every
 * ISO country whose code is not excluded, sorted by display name, and "US" is selected at start.
 */
public class IGICountyCodeView extends LinearLayout {
    /**
     * Both labels come from the inflated layout in init and are rewritten by init and
     * setSelectedCountry; they stay null until init has run.
     */
    private TextView countryCodeTextView, flagTextView;
    /**
     * Sorted by display name once, at construction; every index used by selectedIndex,
     * setSelectedCountry and getCountriesArray counts into this order.
     */
    private List<IGICountry> countries;
    /**
     * Holds a reference taken from countries, either the default entry from getCountryList or the
     * one chosen by index, so the lookup in selectedIndex finds this exact object.
     */
    private IGICountry selectedCountry;

    /**
     * IGICountry does not override equals, so indexOf matches by identity and returns the position
     * of this exact object. It returns -1 when selectedCountry is null or not in the list, and the
     * result is a valid argument for setSelectedCountry otherwise.
     */
    public int selectedIndex(){
        return this.countries.indexOf(this.selectedCountry);
    }

    /**
     * The index counts into the name-sorted list, which has the same order as getCountriesArray,
     * so a position picked from that array can be passed straight in. An out-of-range value throws
     * IndexOutOfBoundsException from the list. The label gets the same "+" prefix as in init, and
     * is left empty when the country has no dialing code.
     */
    public void setSelectedCountry(int index){
        this.selectedCountry = this.countries.get(index);
        this.flagTextView.setText(this.selectedCountry.getFlagCode());
        this.countryCodeTextView.setText(this.selectedCountry.getDialingCode() == null ? "" : "+" + this.selectedCountry.getDialingCode());
    }

    /**
     * Returns the list entry itself; its setters are public, so changing it also changes what the
     * list and the array from getCountriesArray show.
     */
    public IGICountry getSelectedCountry(){
        return this.selectedCountry;
    }

    /**
     * Builds a new array on each call, with element i taken from countries.get(i). For example, if
     * a picker built from this array reports position 3, setSelectedCountry(3) selects the same
     * country.
     */
    public String[] getCountriesArray(){
        return this.countries.stream().map(c -> c.getName()).toArray(String[]::new);
    }

    /**
     * All three constructors pass their arguments to the LinearLayout constructor first and then
     * run the same init, so the code and inflation path does not depend on which constructor the
     * layout system uses.
     */
    public IGICountyCodeView(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * This is the form used when the view is inflated from XML; the attributes go only to the
     * superclass and are not read here.
     */
    public IGICountyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public IGICountyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * The order matters: the layout must be inflated before the two labels can be found, and the
     * list must exist before the default country's text can be written into them. Each
     * construction builds its own list and maps from scratch.
     */
    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns this view as the root, so the lookups
        // below search the children just added to it.
        View v = inflater.inflate(R.layout.country_code_view, this, true);
        this.flagTextView = v.findViewById(R.id.flag_tv);
        this.countryCodeTextView = v.findViewById(R.id.selected_country_tv);
        // android.util.Pair carries both results of one pass over the ISO codes, so the default is
        // an object already inside the list rather than a separate copy.
        Pair<List<IGICountry>, IGICountry> pair = this.getCountryList();
        this.countries = pair.first;
        this.selectedCountry = pair.second;
        this.flagTextView.setText(this.selectedCountry.getFlagCode());
        // For "US" the dialing map gives "1", so the label reads "+1"; unlike setSelectedCountry,
        // this line has no null check on the dialing code.
        this.countryCodeTextView.setText("+" + this.selectedCountry.getDialingCode());
    }

    /**
     * Returns the internal list itself, not a copy; sorting, adding or removing through it shifts
     * the positions that selectedIndex, setSelectedCountry and getCountriesArray rely on.
     */
    public List<IGICountry> getCountries(){
        return this.countries;
    }

    /**
     * Makes a single pass over the runtime's ISO codes. It skips excluded codes, fills each kept
     * country from the two maps, remembers the "US" entry, and sorts by name at the end.
     */
    private Pair<List<IGICountry>, IGICountry> getCountryList(){
        // Both lookup maps are built on every call and are only read within this method.
        Map<String, String> dicCountryCodes = this.getCountryCodeDictionary();

        Map<String, String> countryCodeForEmojiForCountryCode = this.getCountryEmojiCodeForCountryCode();

        List<IGICountry> countryList = new ArrayList<>();
        IGICountry defaultCountry = null;
        // The set of two-letter codes comes from the Java runtime, so the list can gain or lose
        // entries between platform versions without any change here.
        String[] isoCountries = Locale.getISOCountries();

        // Arrays.asList gives a fixed-size list, and contains scans its 21 codes one by one for
        // each ISO code.
        List<String> countriesToExclude = Arrays.asList("CD", "KP", "CU", "NI", "LY", "IR",
                "IQ", "BI", "CF", "BY", "MM", "SD", "SY", "LB",
                "ML", "UA", "RU", "SO", "VE", "YE", "ZW");


        for (String countryCode : isoCountries) {
            // A Locale with only a region set lets getDisplayCountry name the country in the
            // device's default language. For "DE" this gives "Germany" on an English device and
            // "Deutschland" on a German one, so the names and the sort order below change with the
            // device language.
            Locale locale = new Locale("", countryCode);
            String name = locale.getDisplayCountry();
            // The exclusion check compares the ISO code, so it does not depend on the device's
            // locale or the platform's spelling of the display name.
            if(!countriesToExclude.contains(countryCode)) {
                IGICountry country = new IGICountry();
                country.setName(name);
                country.setCode(countryCode);
                // When a code has no entry, dialingCode stays null, and setSelectedCountry then
                // shows an empty label for it.
                if (dicCountryCodes.containsKey(countryCode)) {
                    country.setDialingCode(dicCountryCodes.get(countryCode));
                }
                // When a code has no entry, flagCode stays null; no fallback text is set.
                if (countryCodeForEmojiForCountryCode.containsKey(countryCode)) {
                    country.setFlagCode(countryCodeForEmojiForCountryCode.get(countryCode));
                }
                countryList.add(country);

                // The default is held by reference, so the later sort moves it but cannot lose it.
                // It stays null when "US" is not among the ISO codes or when it is excluded.
                if (countryCode.equals("US")) {
                    defaultCountry = country;
                }
            }
        }

        // List.sort is stable, and String order compares UTF-16 code units. The order is therefore
        // case-sensitive and not collated for any locale: a name that begins with "Å" sorts after
        // one that begins with "Z", and equal names keep their ISO order.
        countryList.sort(Comparator.comparing(IGICountry::getName));
        return new Pair<>(countryList, defaultCountry);
    }

    /**
     * Maps each ISO code to its digits, with no leading "+". Several codes share the value "1", so
     * a dialing code cannot be mapped back to a single country. Codes that the ISO list never
     * yields are never looked up.
     */
    private Map<String, String> getCountryCodeDictionary(){
        Map<String, String> map = new HashMap<>();

        map.put("IL", "972");
        map.put("AF", "93");
        map.put("AL", "355");
        map.put("DZ", "213");
        map.put("AS", "1");
        map.put("AD", "376");
        map.put("AO", "244");
        map.put("AI", "1");
        map.put("AG", "1");
        map.put("AR", "54");
        map.put("AM", "374");
        map.put("AW", "297");
        map.put("AU", "61");
        map.put("AT", "43");
        map.put("AZ", "994");
        map.put("BS", "1");
        map.put("BH", "973");
        map.put("BD", "880");
        map.put("BB", "1");
        map.put("BY", "375");
        map.put("BE", "32");
        map.put("BZ", "501");
        map.put("BJ", "229");
        map.put("BM", "1");
        map.put("BT", "975");
        map.put("BA", "387");
        map.put("BW", "267");
        map.put("BR", "55");
        map.put("IO", "246");
        map.put("BG", "359");
        map.put("BF", "226");
        map.put("BI", "257");
        map.put("KH", "855");
        map.put("CM", "237");
        map.put("CA", "1");
        map.put("CV", "238");
        map.put("KY", "345");
        map.put("CF", "236");
        map.put("TD", "235");
        map.put("CL", "56");
        map.put("CN", "86");
        map.put("CX", "61");
        map.put("CO", "57");
        map.put("KM", "269");
        map.put("CG", "242");
        map.put("CK", "682");
        map.put("CR", "506");
        map.put("HR", "385");
        map.put("CU", "53");
        map.put("CY", "357");
        map.put("CZ", "420");
        map.put("DK", "45");
        map.put("DJ", "253");
        map.put("DM", "1");
        map.put("DO", "1");
        map.put("EC", "593");
        map.put("EG", "20");
        map.put("SV", "503");
        map.put("GQ", "240");
        map.put("ER", "291");
        map.put("EE", "372");
        map.put("ET", "251");
        map.put("FO", "298");
        map.put("FJ", "679");
        map.put("FI", "358");
        map.put("FR", "33");
        map.put("GF", "594");
        map.put("PF", "689");
        map.put("GA", "241");
        map.put("GM", "220");
        map.put("GE", "995");
        map.put("DE", "49");
        map.put("GH", "233");
        map.put("GI", "350");
        map.put("GR", "30");
        map.put("GL", "299");
        map.put("GD", "1");
        map.put("GP", "590");
        map.put("GU", "1");
        map.put("GT", "502");
        map.put("GN", "224");
        map.put("GW", "245");
        map.put("GY", "592");
        map.put("HT", "509");
        map.put("HN", "504");
        map.put("HU", "36");
        map.put("IS", "354");
        map.put("IN", "91");
        map.put("ID", "62");
        map.put("IQ", "964");
        map.put("IE", "353");
        map.put("IT", "39");
        map.put("JM", "1");
        map.put("JP", "81");
        map.put("JO", "962");
        map.put("KZ", "7");
        map.put("KE", "254");
        map.put("KI", "686");
        map.put("KW", "965");
        map.put("KG", "996");
        map.put("LV", "371");
        map.put("LB", "961");
        map.put("LS", "266");
        map.put("LR", "231");
        map.put("LI", "423");
        map.put("LT", "370");
        map.put("LU", "352");
        map.put("MG", "261");
        map.put("MW", "265");
        map.put("MY", "60");
        map.put("MV", "960");
        map.put("ML", "223");
        map.put("MT", "356");
        map.put("MH", "692");
        map.put("MQ", "596");
        map.put("MR", "222");
        map.put("MU", "230");
        map.put("YT", "262");
        map.put("MX", "52");
        map.put("MC", "377");
        map.put("MN", "976");
        map.put("ME", "382");
        map.put("MS", "1");
        map.put("MA", "212");
        map.put("MM", "95");
        map.put("NA", "264");
        map.put("NR", "674");
        map.put("NP", "977");
        map.put("NL", "31");
        map.put("AN", "599");
        map.put("NC", "687");
        map.put("NZ", "64");
        map.put("NI", "505");
        map.put("NE", "227");
        map.put("NG", "234");
        map.put("NU", "683");
        map.put("NF", "672");
        map.put("MP", "1");
        map.put("NO", "47");
        map.put("OM", "968");
        map.put("PK", "92");
        map.put("PW", "680");
        map.put("PA", "507");
        map.put("PG", "675");
        map.put("PY", "595");
        map.put("PE", "51");
        map.put("PH", "63");
        map.put("PL", "48");
        map.put("PT", "351");
        map.put("PR", "1");
        map.put("QA", "974");
        map.put("RO", "40");
        map.put("RW", "250");
        map.put("WS", "685");
        map.put("SM", "378");
        map.put("SA", "966");
        map.put("SN", "221");
        map.put("RS", "381");
        map.put("SC", "248");
        map.put("SL", "232");
        map.put("SG", "65");
        map.put("SK", "421");
        map.put("SI", "386");
        map.put("SB", "677");
        map.put("ZA", "27");
        map.put("ES", "34");
        map.put("LK", "94");
        map.put("SD", "249");
        map.put("SR", "597");
        map.put("SZ", "268");
        map.put("SE", "46");
        map.put("CH", "41");
        map.put("TJ", "992");
        map.put("TH", "66");
        map.put("TG", "228");
        map.put("TK", "690");
        map.put("TO", "676");
        map.put("TT", "1");
        map.put("TN", "216");
        map.put("TR", "90");
        map.put("TM", "993");
        map.put("TC", "1");
        map.put("TV", "688");
        map.put("UG", "256");
        map.put("UA", "380");
        map.put("AE", "971");
        map.put("GB", "44");
        map.put("US", "1");
        map.put("UY", "598");
        map.put("UZ", "998");
        map.put("VU", "678");
        map.put("WF", "681");
        map.put("YE", "967");
        map.put("ZM", "260");
        map.put("ZW", "263");

        return map;
    }

    /**
     * Maps each ISO code to the text that init and setSelectedCountry put into the flag label;
     * codes missing here leave flagCode null.
     */
    private Map<String, String> getCountryEmojiCodeForCountryCode(){
        Map<String, String> map = new HashMap<>();

        map.put("AD", "🇦🇩");
        map.put("AE", "🇦🇪");
        map.put("AF", "🇦🇫");
        map.put("AG", "🇦🇬");
        map.put("AI", "🇦🇮");
        map.put("AL", "🇦🇱");
        map.put("AM", "🇦🇲");
        map.put("AO", "🇦🇴");
        map.put("AQ", "🇦🇶");
        map.put("AR", "🇦🇷");
        map.put("AS", "🇦🇸");
        map.put("AT", "🇦🇹");
        map.put("AU", "🇦🇺");
        map.put("AW", "🇦🇼");
        map.put("AX", "🇦🇽");
        map.put("AZ", "🇦🇿");
        map.put("BA", "🇧🇦");
        map.put("BB", "🇧🇧");
        map.put("BD", "🇧🇩");
        map.put("BE", "🇧🇪");
        map.put("BF", "🇧🇫");
        map.put("BG", "🇧🇬");
        map.put("BH", "🇧🇭");
        map.put("BI", "🇧🇮");
        map.put("BJ", "🇧🇯");
        map.put("BL", "🇧🇱");
        map.put("BM", "🇧🇲");
        map.put("BN", "🇧🇳");
        map.put("BO", "🇧🇴");
        map.put("BQ", "🇧🇶");
        map.put("BR", "🇧🇷");
        map.put("BS", "🇧🇸");
        map.put("BT", "🇧🇹");
        map.put("BV", "🇧🇻");
        map.put("BW", "🇧🇼");
        map.put("BY", "🇧🇾");
        map.put("BZ", "🇧🇿");
        map.put("CA", "🇨🇦");
        map.put("CC", "🇨🇨");
        map.put("CD", "🇨🇩");
        map.put("CF", "🇨🇫");
        map.put("CG", "🇨🇬");
        map.put("CH", "🇨🇭");
        map.put("CI", "🇨🇮");
        map.put("CK", "🇨🇰");
        map.put("CL", "🇨🇱");
        map.put("CM", "🇨🇲");
        map.put("CN", "🇨🇳");
        map.put("CO", "🇨🇴");
        map.put("CR", "🇨🇷");
        map.put("CU", "🇨🇺");
        map.put("CV", "🇨🇻");
        map.put("CW", "🇨🇼");
        map.put("CX", "🇨🇽");
        map.put("CY", "🇨🇾");
        map.put("CZ", "🇨🇿");
        map.put("DE", "🇩🇪");
        map.put("DJ", "🇩🇯");
        map.put("DK", "🇩🇰");
        map.put("DM", "🇩🇲");
        map.put("DO", "🇩🇴");
        map.put("DZ", "🇩🇿");
        map.put("EC", "🇪🇨");
        map.put("EE", "🇪🇪");
        map.put("EG", "🇪🇬");
        map.put("EH", "🇪🇭");
        map.put("ER", "🇪🇷");
        map.put("ES", "🇪🇸");
        map.put("ET", "🇪🇹");
        map.put("FI", "🇫🇮");
        map.put("FJ", "🇫🇯");
        map.put("FK", "🇫🇰");
        map.put("FM", "🇫🇲");
        map.put("FO", "🇫🇴");
        map.put("FR", "🇫🇷");
        map.put("GA", "🇬🇦");
        map.put("GB", "🇬🇧");
        map.put("GD", "🇬🇩");
        map.put("GE", "🇬🇪");
        map.put("GF", "🇬🇫");
        map.put("GG", "🇬🇬");
        map.put("GH", "🇬🇭");
        map.put("GI", "🇬🇮");
        map.put("GL", "🇬🇱");
        map.put("GM", "🇬🇲");
        map.put("GN", "🇬🇳");
        map.put("GP", "🇬🇵");
        map.put("GQ", "🇬🇶");
        map.put("GR", "🇬🇷");
        map.put("GT", "🇬🇹");
        map.put("GU", "🇬🇺");
        map.put("GW", "🇬🇼");
        map.put("GY", "🇬🇾");
        map.put("HK", "🇭🇰");
        map.put("HM", "🇭🇲");
        map.put("HN", "🇭🇳");
        map.put("HR", "🇭🇷");
        map.put("HT", "🇭🇹");
        map.put("HU", "🇭🇺");
        map.put("ID", "🇮🇩");
        map.put("IE", "🇮🇪");
        map.put("IL", "🇮🇱");
        map.put("IM", "🇮🇲");
        map.put("IN", "🇮🇳");
        map.put("IO", "🇮🇴");
        map.put("IQ", "🇮🇶");
        map.put("IR", "🇮🇷");
        map.put("IS", "🇮🇸");
        map.put("IT", "🇮🇹");
        map.put("JE", "🇯🇪");
        map.put("JM", "🇯🇲");
        map.put("JO", "🇯🇴");
        map.put("JP", "🇯🇵");
        map.put("KE", "🇰🇪");
        map.put("KG", "🇰🇬");
        map.put("KH", "🇰🇭");
        map.put("KI", "🇰🇮");
        map.put("KM", "🇰🇲");
        map.put("KN", "🇰🇳");
        map.put("KP", "🇰🇵");
        map.put("KR", "🇰🇷");
        map.put("KW", "🇰🇼");
        map.put("KY", "🇰🇾");
        map.put("KZ", "🇰🇿");
        map.put("LA", "🇱🇦");
        map.put("LB", "🇱🇧");
        map.put("LC", "🇱🇨");
        map.put("LI", "🇱🇮");
        map.put("LK", "🇱🇰");
        map.put("LR", "🇱🇷");
        map.put("LS", "🇱🇸");
        map.put("LT", "🇱🇹");
        map.put("LU", "🇱🇺");
        map.put("LV", "🇱🇻");
        map.put("LY", "🇱🇾");
        map.put("MA", "🇲🇦");
        map.put("MC", "🇲🇨");
        map.put("MD", "🇲🇩");
        map.put("ME", "🇲🇪");
        map.put("MF", "🇲🇫");
        map.put("MG", "🇲🇬");
        map.put("MH", "🇲🇭");
        map.put("MK", "🇲🇰");
        map.put("ML", "🇲🇱");
        map.put("MM", "🇲🇲");
        map.put("MN", "🇲🇳");
        map.put("MO", "🇲🇴");
        map.put("MP", "🇲🇵");
        map.put("MQ", "🇲🇶");
        map.put("MR", "🇲🇷");
        map.put("MS", "🇲🇸");
        map.put("MT", "🇲🇹");
        map.put("MU", "🇲🇺");
        map.put("MV", "🇲🇻");
        map.put("MW", "🇲🇼");
        map.put("MX", "🇲🇽");
        map.put("MY", "🇲🇾");
        map.put("MZ", "🇲🇿");
        map.put("NA", "🇳🇦");
        map.put("NC", "🇳🇨");
        map.put("NE", "🇳🇪");
        map.put("NF", "🇳🇫");
        map.put("NG", "🇳🇬");
        map.put("NI", "🇳🇮");
        map.put("NL", "🇳🇱");
        map.put("NO", "🇳🇴");
        map.put("NP", "🇳🇵");
        map.put("NR", "🇳🇷");
        map.put("NU", "🇳🇺");
        map.put("NZ", "🇳🇿");
        map.put("OM", "🇴🇲");
        map.put("PA", "🇵🇦");
        map.put("PE", "🇵🇪");
        map.put("PF", "🇵🇫");
        map.put("PG", "🇵🇬");
        map.put("PH", "🇵🇭");
        map.put("PK", "🇵🇰");
        map.put("PL", "🇵🇱");
        map.put("PM", "🇵🇲");
        map.put("PN", "🇵🇳");
        map.put("PR", "🇵🇷");
        map.put("PT", "🇵🇹");
        map.put("PW", "🇵🇼");
        map.put("PY", "🇵🇾");
        map.put("QA", "🇶🇦");
        map.put("RE", "🇷🇪");
        map.put("RO", "🇷🇴");
        map.put("RS", "🇷🇸");
        map.put("RU", "🇷🇺");
        map.put("RW", "🇷🇼");
        map.put("SA", "🇸🇦");
        map.put("SB", "🇸🇧");
        map.put("SC", "🇸🇨");
        map.put("SD", "🇸🇩");
        map.put("SE", "🇸🇪");
        map.put("SG", "🇸🇬");
        map.put("SH", "🇸🇭");
        map.put("SI", "🇸🇮");
        map.put("SJ", "🇸🇯");
        map.put("SK", "🇸🇰");
        map.put("SL", "🇸🇱");
        map.put("SM", "🇸🇲");
        map.put("SN", "🇸🇳");
        map.put("SO", "🇸🇴");
        map.put("SR", "🇸🇷");
        map.put("SS", "🇸🇸");
        map.put("ST", "🇸🇹");
        map.put("SV", "🇸🇻");
        map.put("SX", "🇸🇽");
        map.put("SY", "🇸🇾");
        map.put("SZ", "🇸🇿");
        map.put("TC", "🇹🇨");
        map.put("TD", "🇹🇩");
        map.put("TF", "🇹🇫");
        map.put("TG", "🇹🇬");
        map.put("TH", "🇹🇭");
        map.put("TJ", "🇹🇯");
        map.put("TK", "🇹🇰");
        map.put("TL", "🇹🇱");
        map.put("TM", "🇹🇲");
        map.put("TN", "🇹🇳");
        map.put("TO", "🇹🇴");
        map.put("TR", "🇹🇷");
        map.put("TT", "🇹🇹");
        map.put("TV", "🇹🇻");
        map.put("TZ", "🇹🇿");
        map.put("UA", "🇺🇦");
        map.put("UG", "🇺🇬");
        map.put("UM", "🇺🇲");
        map.put("US", "🇺🇸");
        map.put("UY", "🇺🇾");
        map.put("UZ", "🇺🇿");
        map.put("VA", "🇻🇦");
        map.put("VC", "🇻🇨");
        map.put("VE", "🇻🇪");
        map.put("VG", "🇻🇬");
        map.put("VI", "🇻🇮");
        map.put("VN", "🇻🇳");
        map.put("VU", "🇻🇺");
        map.put("WF", "🇼🇫");
        map.put("WS", "🇼🇸");
        map.put("XK", "🇽🇰");
        map.put("YE", "🇾🇪");
        map.put("YT", "🇾🇹");
        map.put("ZA", "🇿🇦");
        map.put("ZM", "🇿🇲");
        map.put("ZW", "🇿🇼");

        return map;
    }

    /**
     * As a non-static inner class, every instance keeps a reference to the view that created it
     * and can only be built through such a view. All four fields stay null until their setters
     * run.
     */
    public class IGICountry implements Comparable<IGICountry>{
        private String name, code, dialingCode, flagCode;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDialingCode() {
            return dialingCode;
        }

        public void setDialingCode(String dialingCode) {
            this.dialingCode = dialingCode;
        }

        public String getFlagCode() {
            return flagCode;
        }

        public void setFlagCode(String flagCode) {
            this.flagCode = flagCode;
        }

        @Override
        public int compareTo(IGICountry c){
            // This gives the same order as the comparator used in getCountryList. Two countries
            // with equal names compare as 0 here, but equals still tells them apart by identity.
            return this.name.compareTo(c.name);
        }
    }
}

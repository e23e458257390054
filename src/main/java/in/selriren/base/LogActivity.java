/*
 * Defines the numeric codes for user-activity events (logins, test navigation, option selection
 * and deselection, matrix-column choices) and builds a code-to-constant lookup table once, when
 * the enum class is initialised.
 */
package in.selriren.base;

import android.util.SparseArray;

public enum LogActivity {
    GMAIL_LOGIN(1),
    OTP_LOGIN(2),
    LOGIN_ID_AND_PASSWORD_LOGIN(3),
    MOCK_TEST_TAB_CLICKED(5),
    TEST_SELECTION(8),
    START_TEST(9),
    SUBMIT_TEST(10),
    PREVIOUS_BUTTON_CLICKED(11),
    NEXT_BUTTON_CLICKED(12),
    OPTION_A_SELECTED(13),
    OPTION_B_SELECTED(14),
    OPTION_C_SELECTED(15),
    OPTION_D_SELECTED(16),
    OPTION_A_DESELECTED(17),
    OPTION_B_DESELECTED(18),
    OPTION_C_DESELECTED(19),
    OPTION_D_DESELECTED(20),

    OPTION_ZERO_SELECTED(21),
    OPTION_ONE_SELECTED(22),
    OPTION_TWO_SELECTED(23),
    OPTION_THREE_SELECTED(24),
    OPTION_FOUR_SELECTED(25),
    OPTION_FIVE_SELECTED(26),
    OPTION_SIX_SELECTED(27),
    OPTION_SEVEN_SELECTED(28),
    OPTION_EIGHT_SELECTED(29),
    OPTION_NINE_SELECTED(30),

    OPTION_ZERO_DESELECTED(31),
    OPTION_ONE_DESELECTED(32),
    OPTION_TWO_DESELECTED(33),
    OPTION_THREE_DESELECTED(34),
    OPTION_FOUR_DESELECTED(35),
    OPTION_FIVE_DESELECTED(36),
    OPTION_SIX_DESELECTED(37),
    OPTION_SEVEN_DESELECTED(38),
    OPTION_EIGHT_DESELECTED(39),
    OPTION_NINE_DESELECTED(40),

    QUESTION_PALLETE_CLICKED(41),
    AUTO_SUBMIT_TEST(42),
    MARKED_FOR_REVIEW_WITHOUT_ANSWER(43),
    MARKED_FOR_REVIEW_WITH_ANSWER(44),
    CLEAR_RESPONSE(45),
    NUMERIC_INPUT(46),

    COLUMN_A_OPTION_P_SELECTED(51),
    COLUMN_A_OPTION_Q_SELECTED(52),
    COLUMN_A_OPTION_R_SELECTED(53),
    COLUMN_A_OPTION_S_SELECTED(54),

    COLUMN_B_OPTION_P_SELECTED(55),
    COLUMN_B_OPTION_Q_SELECTED(56),
    COLUMN_B_OPTION_R_SELECTED(57),
    COLUMN_B_OPTION_S_SELECTED(58),

    COLUMN_C_OPTION_P_SELECTED(59),
    COLUMN_C_OPTION_Q_SELECTED(60),
    COLUMN_C_OPTION_R_SELECTED(61),
    COLUMN_C_OPTION_S_SELECTED(62),

    COLUMN_D_OPTION_P_SELECTED(63),
    COLUMN_D_OPTION_Q_SELECTED(64),
    COLUMN_D_OPTION_R_SELECTED(65),
    COLUMN_D_OPTION_S_SELECTED(66),

    COLUMN_A_NOT_SELECTED(67),
    COLUMN_B_NOT_SELECTED(68),
    COLUMN_C_NOT_SELECTED(69),
    COLUMN_D_NOT_SELECTED(70);

    /**
     * Numeric identifier for the event; the codes are assigned by hand and are not contiguous.
     */
    private int code;
    /**
     * Keyed by code. Java initialises an enum's constants before its other static fields, and then
     * runs the remaining static members in textual order. This field must therefore stay above the
     * static block, or the block would call put on null.
     */
    private static SparseArray<LogActivity> mappings = new SparseArray<>();
    LogActivity(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    static {
        // Fills the lookup from values() in declaration order. If two constants ever shared a
        // code, the later one would replace the earlier entry.
        for (LogActivity logActivity : values()) {
            mappings.put(logActivity.getCode(), logActivity);
        }
    }
}

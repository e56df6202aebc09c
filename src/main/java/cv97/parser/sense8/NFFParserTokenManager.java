/*
 * Splits a character stream into tokens for a parser. Each getNextToken call skips spaces, tabs
 * and carriage returns, then tries the keyword trie (jjMoveStringLiteralDfa0_0 to
 * jjMoveStringLiteralDfa6_0), which hands over to or continues in a table-driven NFA (jjMoveNfa_0)
 * that matches numbers, identifiers, '//' line comments and a few prefixed forms. Both stages
 * record the longest match so far in jjmatchedKind and jjmatchedPos. getNextToken then backs the
 * stream up over characters read past that match before building the Token. Comments are matched
 * and then dropped, and end of input yields a kind 0 token.
 */
package cv97.parser.sense8;

import java.io.IOException;
import java.io.PrintStream;

public class NFFParserTokenManager implements NFFParserConstants {
    public PrintStream debugStream;
    /**
     * Bit set for characters above 127, indexed by (c & 255) >> 6 with bit c & 63; only words 2
     * and 3 are all ones, so a character passes exactly when its low byte is 128 to 255. Only
     * comment-body state 1 consults it.
     */
    static final long[] jjbitVec0;
    /**
     * Flattened successor lists for the NFA: a call such as jjCheckNAddStates(0, 5) adds entries 0
     * through 5, here states 51, 40, 41, 46, 47 and 15, so each (start, end) pair in jjMoveNfa_0
     * names a slice of this array.
     */
    static final int[] jjnextStates;
    /**
     * Fixed text of each token kind by index, or null where the text varies and must be copied
     * from the stream; jjFillToken prefers this entry.
     */
    public static final String[] jjstrLiteralImages;
    public static final String[] lexStateNames;
    /**
     * Bit k set means kind k is handed to the parser: 268435425 has bits 0 and 5 through 27 set,
     * so kinds 1 to 4 can be matched but are never returned.
     */
    static final long[] jjtoToken;
    /**
     * Value 30 sets bits 1 through 4, the kinds that are skipped rather than returned.
     */
    static final long[] jjtoSkip;
    /**
     * Character under examination; every matching step reads the next one into this field before
     * switching on it, so the NFA starts with the character after whatever the trie consumed.
     */
    protected char curChar;
    /**
     * Kind of the longest match so far; Integer.MAX_VALUE means none yet.
     */
    int jjmatchedKind;
    /**
     * Zero-based index of the last character of that match, so the match is jjmatchedPos + 1
     * characters long.
     */
    int jjmatchedPos;
    /**
     * Write index into jjstateSet for the states reached by the current character.
     */
    int jjnewStateCnt;
    /**
     * Stamp of the current NFA step, compared with jjrounds so a state is not added twice in one
     * step.
     */
    int jjround;
    /**
     * Per-state stamp of the last step in which jjCheckNAdd added that state.
     */
    private final int[] jjrounds;
    /**
     * Two halves of 52 entries: one holds the states being stepped, the other collects their
     * successors, and the halves swap after every character.
     */
    private final int[] jjstateSet;
    private SimpleCharStream input_stream;

    static {
        long[] l = new long[4];
        l[2] = -1L;
        l[3] = -1L;
        jjbitVec0 = l;
        jjnextStates = new int[]{
                51, 40, 41, 46, 47, 15, 40, 10, 46, 1,
                2, 4, 11, 12, 15, 42, 43, 15, 46, 47,
                15, 31, 32, 33, 34, 35, 36, 37, 38, 17,
                18, 13, 14, 44, 45, 48, 49
        };
        String[] strArr = new String[28];
        strArr[0] = "";
        strArr[5] = "nff";
        strArr[6] = "version";
        strArr[7] = "viewpos";
        strArr[8] = "viewdir";
        strArr[9] = "mtable";
        strArr[10] = "N";
        strArr[11] = "norm";
        strArr[12] = "rgb";
        strArr[13] = "uv";
        strArr[14] = "both";
        strArr[15] = "rot";
        strArr[16] = "scale";
        strArr[17] = "trans";
        strArr[27] = "\n";
        jjstrLiteralImages = strArr;
        // Only one lexical state exists, so SwitchTo accepts only 0.
        lexStateNames = new String[]{"DEFAULT"};
        jjtoToken = new long[]{268435425L};
        jjtoSkip = new long[]{30L};
    }

    int curLexState = 0;
    int defaultLexState = 0;
    /**
     * The round table starts zeroed and jjround becomes 1 on the first step, so no state begins
     * marked as already added.
     */
    public NFFParserTokenManager(SimpleCharStream stream) {
        this.debugStream = System.out;
        this.jjrounds = new int[52];
        this.jjstateSet = new int[104];
        this.input_stream = stream;
    }

    public void setDebugStream(PrintStream ds) {
        this.debugStream = ds;
    }

    /**
     * Called when the keyword trie stops after pos + 1 characters with candidate keyword bits
     * active0 (bit k for kind k). Returns the NFA state to resume from, 52 being the
     * identifier-continuation state, or -1 for none; where the letters read so far already form an
     * identifier it also records kind 20. For 'v' then 'x', pos 0 and active0 448 hit the 0x3fbe0
     * mask, so kind 20 ending at 0 is recorded and scanning resumes in state 52 with 'x'.
     */
    private final int jjStopStringLiteralDfa_0(int pos, long active0) {
        switch (pos) {
            case 0:
                if ((active0 & 0x400L) != 0) {
                    return 52;
                }
                if ((active0 & 0x3fbe0L) != 0) {
                    this.jjmatchedKind = 20;
                    return 52;
                }
                return -1;
            case 1:
                if ((active0 & 0x3dbe0L) != 0) {
                    this.jjmatchedKind = 20;
                    this.jjmatchedPos = 1;
                    return 52;
                } else if ((active0 & 0x2000L) != 0) {
                    return 52;
                } else {
                    return -1;
                }
            case 2:
                if ((active0 & 0x34bc0L) != 0) {
                    this.jjmatchedKind = 20;
                    this.jjmatchedPos = 2;
                    return 52;
                } else if ((active0 & 0x9020L) != 0) {
                    return 52;
                } else {
                    return -1;
                }
            case 3:
                if ((active0 & 0x4800L) != 0) {
                    return 52;
                }
                if ((active0 & 0x303c0L) != 0) {
                    this.jjmatchedKind = 20;
                    this.jjmatchedPos = 3;
                    return 52;
                }
                return -1;
            case 4:
                if ((active0 & 0x3c0L) != 0) {
                    this.jjmatchedKind = 20;
                    this.jjmatchedPos = 4;
                    return 52;
                } else if ((active0 & 0x30000L) != 0) {
                    return 52;
                } else {
                    return -1;
                }
            case 5:
                if ((active0 & 0x200L) != 0) {
                    return 52;
                }
                if ((active0 & 0x1c0L) != 0) {
                    this.jjmatchedKind = 20;
                    this.jjmatchedPos = 5;
                    return 52;
                }
                return -1;
            default:
                return -1;
        }
    }

    /**
     * Hands over from the trie to the NFA, resuming at position pos + 1 with curChar, the
     * character the trie could not use. A state of -1 matches no switch case, so the NFA only
     * counts that character as read.
     */
    private final int jjStartNfa_0(int pos, long active0) {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
    }

    /**
     * Records a match that cannot grow, ending at pos, and reports pos + 1 characters read without
     * reading more; the newline token uses it.
     */
    private final int jjStopAtPos(int pos, int kind) {
        this.jjmatchedKind = kind;
        this.jjmatchedPos = pos;
        return pos + 1;
    }

    /**
     * Records a completed keyword of the given kind ending at pos, then reads one more character
     * and lets the NFA continue from state so a longer identifier can still win. For 'nff2', kind
     * 5 is recorded at pos 2, then state 52 accepts '2' as kind 20 at pos 3, giving an identifier.
     * At end of input the keyword stands and pos + 1 characters count as read.
     */
    private final int jjStartNfaWithStates_0(int pos, int kind, int state) {
        this.jjmatchedKind = kind;
        this.jjmatchedPos = pos;
        try {
            this.curChar = this.input_stream.readChar();
            return jjMoveNfa_0(state, pos + 1);
        } catch (IOException e) {
            return pos + 1;
        }
    }

    /**
     * Dispatches on the first character of a token. A letter that begins a keyword starts the trie
     * with a mask of candidate kinds ('v' gives 448, kinds 6, 7 and 8; 'n' gives 2080, kinds 5 and
     * 11); a newline is a complete one-character token; anything else goes straight to NFA start
     * state 5.
     */
    private final int jjMoveStringLiteralDfa0_0() {
        switch (this.curChar) {
            case '\n':
                return jjStopAtPos(0, 27);
            case 'N':
                // 'N' is a whole keyword by itself, yet the NFA continues from state 52 so 'Nx'
                // still becomes an identifier.
                return jjStartNfaWithStates_0(0, 10, 52);
            case 'b':
                return jjMoveStringLiteralDfa1_0(16384);
            case 'm':
                return jjMoveStringLiteralDfa1_0(512);
            case 'n':
                return jjMoveStringLiteralDfa1_0(2080);
            case 'r':
                return jjMoveStringLiteralDfa1_0(36864);
            case 's':
                return jjMoveStringLiteralDfa1_0(65536);
            case 't':
                return jjMoveStringLiteralDfa1_0(131072);
            case 'u':
                return jjMoveStringLiteralDfa1_0(8192);
            case 'v':
                return jjMoveStringLiteralDfa1_0(448);
            default:
                return jjMoveNfa_0(5, 0);
        }
    }

    /**
     * Second trie step: reads a character and passes the kinds that allow it at this position to
     * the next step, which intersects them with active0.
     */
    private final int jjMoveStringLiteralDfa1_0(long active0) {
        try {
            this.curChar = this.input_stream.readChar();
            switch (this.curChar) {
                case 'c':
                    return jjMoveStringLiteralDfa2_0(active0, 65536);
                case 'e':
                    return jjMoveStringLiteralDfa2_0(active0, 64);
                case 'f':
                    return jjMoveStringLiteralDfa2_0(active0, 32);
                case 'g':
                    return jjMoveStringLiteralDfa2_0(active0, 4096);
                case 'i':
                    return jjMoveStringLiteralDfa2_0(active0, 384);
                case 'o':
                    return jjMoveStringLiteralDfa2_0(active0, 51200);
                case 'r':
                    return jjMoveStringLiteralDfa2_0(active0, 131072);
                case 't':
                    return jjMoveStringLiteralDfa2_0(active0, 512);
                case 'v':
                    // 'uv' is complete after two characters, so kind 13 is recorded ending at
                    // position 1.
                    if ((active0 & 8192) != 0) {
                        return jjStartNfaWithStates_0(1, 13, 52);
                    }
                    break;
            }
            // No keyword continues with this character, so the NFA takes over with it.
            return jjStartNfa_0(0, active0);
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(0, active0);
            return 1;
        }
    }

    /**
     * Third trie step. Intersects the previous candidates old0 with those the last character
     * allowed; an empty result means no keyword continues, so the NFA resumes with the older set
     * at position 0 and the character already in curChar.
     */
    private final int jjMoveStringLiteralDfa2_0(long old0, long active0) {
        long active02 = active0 & old0;
        if (active02 == 0) {
            return jjStartNfa_0(0, old0);
        }
        try {
            this.curChar = this.input_stream.readChar();
            switch (this.curChar) {
                case 'a':
                    // 'a' continues mtable (bit 9), scale (bit 16) and trans (bit 17); the next
                    // step keeps only those still in active02.
                    return jjMoveStringLiteralDfa3_0(active02, 197120);
                case 'b':
                    if ((active02 & 4096) != 0) {
                        return jjStartNfaWithStates_0(2, 12, 52);
                    }
                    break;
                case 'e':
                    return jjMoveStringLiteralDfa3_0(active02, 384);
                case 'f':
                    if ((active02 & 32) != 0) {
                        return jjStartNfaWithStates_0(2, 5, 52);
                    }
                    break;
                case 'r':
                    return jjMoveStringLiteralDfa3_0(active02, 2112);
                // 'rot' is complete here; otherwise 't' can only continue 'both'.
                case 't':
                    if ((active02 & 32768) != 0) {
                        return jjStartNfaWithStates_0(2, 15, 52);
                    }
                    return jjMoveStringLiteralDfa3_0(active02, 16384);
            }
            return jjStartNfa_0(1, active02);
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(1, active02);
            return 2;
        }
    }

    /**
     * Fourth trie step, same pattern: 'both' and 'norm' complete here and the longer keywords
     * narrow.
     */
    private final int jjMoveStringLiteralDfa3_0(long old0, long active0) {
        long active02 = active0 & old0;
        if (active02 == 0) {
            return jjStartNfa_0(1, old0);
        }
        try {
            this.curChar = this.input_stream.readChar();
            switch (this.curChar) {
                case 'b':
                    return jjMoveStringLiteralDfa4_0(active02, 512);
                case 'h':
                    if ((active02 & 16384) != 0) {
                        return jjStartNfaWithStates_0(3, 14, 52);
                    }
                    break;
                case 'l':
                    return jjMoveStringLiteralDfa4_0(active02, 65536);
                case 'm':
                    if ((active02 & 2048) != 0) {
                        return jjStartNfaWithStates_0(3, 11, 52);
                    }
                    break;
                case 'n':
                    return jjMoveStringLiteralDfa4_0(active02, 131072);
                case 's':
                    return jjMoveStringLiteralDfa4_0(active02, 64);
                case 'w':
                    return jjMoveStringLiteralDfa4_0(active02, 384);
            }
            return jjStartNfa_0(2, active02);
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(2, active02);
            return 3;
        }
    }

    /**
     * Fifth step: 'scale' and 'trans' complete; 'd', 'i', 'l' and 'p' continue viewdir, version,
     * mtable and viewpos.
     */
    private final int jjMoveStringLiteralDfa4_0(long old0, long active0) {
        long active02 = active0 & old0;
        if (active02 == 0) {
            return jjStartNfa_0(2, old0);
        }
        try {
            this.curChar = this.input_stream.readChar();
            switch (this.curChar) {
                case 'd':
                    return jjMoveStringLiteralDfa5_0(active02, 256);
                case 'e':
                    if ((active02 & 65536) != 0) {
                        return jjStartNfaWithStates_0(4, 16, 52);
                    }
                    break;
                case 'i':
                    return jjMoveStringLiteralDfa5_0(active02, 64);
                case 'l':
                    return jjMoveStringLiteralDfa5_0(active02, 512);
                case 'p':
                    return jjMoveStringLiteralDfa5_0(active02, 128);
                case 's':
                    if ((active02 & 131072) != 0) {
                        return jjStartNfaWithStates_0(4, 17, 52);
                    }
                    break;
            }
            return jjStartNfa_0(3, active02);
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(3, active02);
            return 4;
        }
    }

    /**
     * Sixth step: 'mtable' completes on 'e'; 'i' continues viewdir and 'o' continues version or
     * viewpos.
     */
    private final int jjMoveStringLiteralDfa5_0(long old0, long active0) {
        long active02 = active0 & old0;
        if (active02 == 0) {
            return jjStartNfa_0(3, old0);
        }
        try {
            this.curChar = this.input_stream.readChar();
            switch (this.curChar) {
                case 'e':
                    if ((active02 & 512) != 0) {
                        return jjStartNfaWithStates_0(5, 9, 52);
                    }
                    break;
                case 'i':
                    return jjMoveStringLiteralDfa6_0(active02, 256);
                case 'o':
                    return jjMoveStringLiteralDfa6_0(active02, 192);
            }
            return jjStartNfa_0(4, active02);
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(4, active02);
            return 5;
        }
    }

    /**
     * Last trie step: the three seven-letter keywords complete here, and as with every completed
     * keyword the NFA still continues from state 52.
     */
    private final int jjMoveStringLiteralDfa6_0(long old0, long active0) {
        long active02 = active0 & old0;
        if (active02 == 0) {
            return jjStartNfa_0(4, old0);
        }
        try {
            this.curChar = this.input_stream.readChar();
            switch (this.curChar) {
                case 'n':
                    if ((active02 & 64) != 0) {
                        return jjStartNfaWithStates_0(6, 6, 52);
                    }
                    break;
                case 'r':
                    if ((active02 & 256) != 0) {
                        return jjStartNfaWithStates_0(6, 8, 52);
                    }
                    break;
                case 's':
                    if ((active02 & 128) != 0) {
                        return jjStartNfaWithStates_0(6, 7, 52);
                    }
                    break;
            }
            return jjStartNfa_0(5, active02);
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(5, active02);
            return 6;
        }
    }

    /**
     * Appends state to the successor half of jjstateSet unless it was already added this round,
     * then stamps it, keeping each state at most once per character.
     */
    private final void jjCheckNAdd(int state) {
        if (this.jjrounds[state] != this.jjround) {
            this.jjstateSet[this.jjnewStateCnt++] = state;
            this.jjrounds[state] = this.jjround;
        }
    }

    /**
     * Appends the jjnextStates slice from start to end inclusive without consulting or updating
     * jjrounds.
     */
    private final void jjAddStates(int start, int end) {
        do {
            this.jjstateSet[this.jjnewStateCnt++] = jjnextStates[start];
            start++;
        } while (start != end + 1);
    }

    private final void jjCheckNAddTwoStates(int state1, int state2) {
        jjCheckNAdd(state1);
        jjCheckNAdd(state2);
    }

    /**
     * Same slice as jjAddStates, but each state goes through the round check in jjCheckNAdd.
     */
    private final void jjCheckNAddStates(int start, int end) {
        do {
            jjCheckNAdd(jjnextStates[start]);
            start++;
        } while (start != end + 1);
    }

    /**
     * Adds the two consecutive jjnextStates entries at start and start + 1.
     */
    private final void jjCheckNAddStates(int start) {
        jjCheckNAdd(jjnextStates[start]);
        jjCheckNAdd(jjnextStates[start + 1]);
    }

    /**
     * Builds as the one-argument constructor, then selects lexState, which must be 0 or SwitchTo
     * throws.
     */
    public NFFParserTokenManager(SimpleCharStream stream, int lexState) {
        this(stream);
        SwitchTo(lexState);
    }

    /**
     * Runs the NFA from startState with curChar at position curPos, one round per character, until
     * no state survives or input ends, and returns the number of characters read. Each round steps
     * the live states and keeps the smallest kind accepted; if any, it becomes jjmatchedKind
     * ending at curPos. For '-5', round one takes state 5 to states 40, 10, 46 and 23; round two
     * accepts '5' in state 46 as kind 21 and in state 23 as kind 25, and 21 wins.
     */
    private final int jjMoveNfa_0(int startState, int curPos) {
        int startsAt = 0;
        // The first round's successors go into the upper half from index 52, while the single
        // start state sits at index 0.
        this.jjnewStateCnt = 52;
        int i = 1;
        this.jjstateSet[0] = startState;
        // Integer.MAX_VALUE means nothing accepted yet this round; each state only lowers it, so
        // the smaller kind number wins among matches of equal length.
        int kind = Integer.MAX_VALUE;
        while (true) {
            // On wraparound every stamp is reset so old stamps cannot match a new round.
            if (++this.jjround == Integer.MAX_VALUE) {
                ReInitRounds();
            }
            // Below 64 the character is one bit of a long, so states test it with masks:
            // 0x3ff000000000000L is '0' to '9', 0x3fe000000000000L is '1' to '9' and
            // 0x280000000000L is '+' or '-'.
            if (this.curChar < '@') {
                // characters 0..63
                long l = 1L << this.curChar;
                do {
                    switch (this.jjstateSet[--i]) {
                        case 0:
                            // A second '/' after the one seen in state 5 opens a comment whose
                            // body runs in states 1, 2 and 4.
                            if (this.curChar == '/') {
                                jjCheckNAddStates(9, 11);
                            }
                            break;
                        case 1:
                            // Any character other than '\n' or '\r' (mask 0x2400L) stays in the
                            // comment body.
                            if ((~0x2400L & l) != 0) {
                                jjCheckNAddStates(9, 11);
                            }
                            break;
                        case 2:
                        case 3:
                            // A newline ends the comment as kind 4, so the line end belongs to the
                            // comment and no separate newline token follows it.
                            if (this.curChar == '\n' && kind > 4) {
                                kind = 4;
                            }
                            break;
                        case 4:
                            // '\r' leads to state 3, which needs '\n' next; a '\r' not followed by
                            // '\n' leaves no live comment state.
                            if (this.curChar == '\r') {
                                this.jjstateSet[this.jjnewStateCnt++] = 3;
                            }
                            break;
                        // Start state for anything the trie did not take. In the first chain a
                        // digit starts kind 18 and the float states, a sign starts the float
                        // states, '.' a float with no integer part and '/' a possible comment; the
                        // second chain separately starts kind 19 on '1' to '9', kind 25 on '-',
                        // and the hexadecimal path on '0'.
                        case 5:
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 18) {
                                    kind = 18;
                                }
                                // States 51, 40, 41, 46, 47 and 15: more digits, a trailing point,
                                // an exponent or a d/f suffix.
                                jjCheckNAddStates(0, 5);
                            } else if ((0x280000000000L & l) != 0) {
                                // States 40, 10 and 46: the digits or the point that must follow a
                                // sign.
                                jjCheckNAddStates(6, 8);
                            } else if (this.curChar == '.') {
                                jjCheckNAdd(11);
                            } else if (this.curChar == '/') {
                                this.jjstateSet[this.jjnewStateCnt++] = 0;
                            }
                            if ((0x3fe000000000000L & l) != 0) {
                                if (kind > 19) {
                                    kind = 19;
                                }
                                jjCheckNAdd(7);
                                break;
                            } else if (this.curChar == '-') {
                                jjCheckNAdd(23);
                                break;
                            } else if (this.curChar == '0') {
                                // State 20 waits for 'x' or 'X'.
                                this.jjstateSet[this.jjnewStateCnt++] = 20;
                                break;
                            }
                            break;
                        case 6:
                            if ((0x3fe000000000000L & l) != 0) {
                                if (kind > 19) {
                                    kind = 19;
                                }
                                jjCheckNAdd(7);
                            }
                            break;
                        case 7:
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 19) {
                                    kind = 19;
                                }
                                jjCheckNAdd(7);
                            }
                            break;
                        case 9:
                        // State 52 is where identifiers continue after a keyword or keyword
                        // prefix; here, as in state 9, a digit extends an identifier as kind 20,
                        // but never starts one.
                        case 52:
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 20) {
                                    kind = 20;
                                }
                                jjCheckNAdd(9);
                            }
                            break;
                        case 10:
                            // After a sign, a point leads to fraction digits in state 11, as in
                            // '-.5'.
                            if (this.curChar == '.') {
                                jjCheckNAdd(11);
                            }
                            break;
                        case 11:
                            if ((0x3ff000000000000L & l) != 0) {
                                // Digits after a leading point make kind 21 and may be followed by
                                // more digits, an exponent (state 12) or a suffix (state 15).
                                if (kind > 21) {
                                    kind = 21;
                                }
                                jjCheckNAddStates(12, 14);
                            }
                            break;
                        case 13:
                            if ((0x280000000000L & l) != 0) {
                                jjCheckNAdd(14);
                            }
                            break;
                        case 14:
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 21) {
                                    kind = 21;
                                }
                                jjCheckNAddTwoStates(14, 15);
                            }
                            break;
                        case 17:
                            // After an initial 'e' or 'E', an optional sign then digits in state
                            // 18 give kind 22; for 'e-5' this three-character match outlasts the
                            // one-letter identifier.
                            if ((0x280000000000L & l) != 0) {
                                jjCheckNAdd(18);
                            }
                            break;
                        case 18:
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 22) {
                                    kind = 22;
                                }
                                jjCheckNAdd(18);
                            }
                            break;
                        case 19:
                            if (this.curChar == '0') {
                                this.jjstateSet[this.jjnewStateCnt++] = 20;
                            }
                            break;
                        case 21:
                            // Decimal digits of a hexadecimal number after '0x', kind 23; letters
                            // a to f are handled in the next branch.
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 23) {
                                    kind = 23;
                                }
                                this.jjstateSet[this.jjnewStateCnt++] = 21;
                            }
                            break;
                        case 22:
                            if (this.curChar == '-') {
                                jjCheckNAdd(23);
                            }
                            break;
                        case 23:
                            // After a leading '-', digits (and letters, below) continue kind 25;
                            // for '-5' the float kind 21 wins at equal length.
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 25) {
                                    kind = 25;
                                }
                                jjCheckNAdd(23);
                            }
                            break;
                        case 24:
                            // Part of 'id=' followed by digits, which gives kind 26; 'i' and 'd'
                            // are matched in the next branch.
                            if (this.curChar == '=') {
                                jjCheckNAdd(25);
                            }
                            break;
                        case 25:
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 26) {
                                    kind = 26;
                                }
                                jjCheckNAdd(25);
                            }
                            break;
                        case 30:
                            // Digits after a prefix such as '_v_' continue kind 24.
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 24) {
                                    kind = 24;
                                }
                                this.jjstateSet[this.jjnewStateCnt++] = 30;
                            }
                            break;
                        case 39:
                            if ((0x280000000000L & l) != 0) {
                                jjCheckNAddStates(6, 8);
                            }
                            break;
                        case 40:
                            if ((0x3ff000000000000L & l) != 0) {
                                jjCheckNAddTwoStates(40, 41);
                            }
                            break;
                        case 41:
                            // A point right after digits is already kind 21, so '5.' is a complete
                            // float.
                            if (this.curChar == '.') {
                                if (kind > 21) {
                                    kind = 21;
                                }
                                jjCheckNAddStates(15, 17);
                            }
                            break;
                        case 42:
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 21) {
                                    kind = 21;
                                }
                                jjCheckNAddStates(15, 17);
                            }
                            break;
                        case 44:
                            if ((0x280000000000L & l) != 0) {
                                jjCheckNAdd(45);
                            }
                            break;
                        case 45:
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 21) {
                                    kind = 21;
                                }
                                jjCheckNAddTwoStates(45, 15);
                            }
                            break;
                        case 46:
                            // Digits reaching here give kind 21 and may go on to an exponent
                            // (state 47) or a suffix (state 15).
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 21) {
                                    kind = 21;
                                }
                                jjCheckNAddStates(18, 20);
                            }
                            break;
                        case 48:
                            if ((0x280000000000L & l) != 0) {
                                jjCheckNAdd(49);
                            }
                            break;
                        case 49:
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 21) {
                                    kind = 21;
                                }
                                jjCheckNAddTwoStates(49, 15);
                            }
                            break;
                        case 50:
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 18) {
                                    kind = 18;
                                }
                                jjCheckNAddStates(0, 5);
                            }
                            break;
                        case 51:
                            // Plain digit run, kind 18; for '55' states 7 and 46 also accept, yet
                            // kind 18 wins as the smaller number.
                            if ((0x3ff000000000000L & l) != 0) {
                                if (kind > 18) {
                                    kind = 18;
                                }
                                jjCheckNAdd(51);
                            }
                            break;
                        default:
                            break;
                    }
                } while (i != startsAt);
            } else if (this.curChar < 128) {
                // characters 64..127
                long l2 = 1L << (this.curChar & 63);
                // The mask here is indexed by c & 63: 0x7fffffe07fffffeL is 'A' to 'Z' plus 'a' to
                // 'z', and 0x2000000020L is 'e' or 'E'.
                do {
                    switch (this.jjstateSet[--i]) {
                        case 1:
                            // Every character from 64 to 127 continues a comment.
                            jjAddStates(9, 11);
                            break;
                        case 5:
                            // A letter starts an identifier (states 8 and 9); '_' instead opens
                            // the eight one-letter prefixes v, s, t, u, V, S, T and U in states 31
                            // to 38.
                            if ((0x7fffffe07fffffeL & l2) != 0) {
                                if (kind > 20) {
                                    kind = 20;
                                }
                                jjCheckNAddTwoStates(8, 9);
                            } else if (this.curChar == '_') {
                                jjAddStates(21, 28);
                            }
                            // Tested apart from the letter check, so 'e' or 'E' starts both an
                            // identifier and the exponent form of kind 22, and 'i' may also begin
                            // 'id='.
                            if ((0x2000000020L & l2) != 0) {
                                jjAddStates(29, 30);
                                break;
                            } else if (this.curChar == 'i') {
                                this.jjstateSet[this.jjnewStateCnt++] = 26;
                                break;
                            }
                            break;
                        case 8:
                            if ((0x7fffffe07fffffeL & l2) != 0) {
                                if (kind > 20) {
                                    kind = 20;
                                }
                                jjCheckNAddTwoStates(8, 9);
                            }
                            break;
                        case 9:
                            if ((0x7fffffe07fffffeL & l2) != 0) {
                                if (kind > 20) {
                                    kind = 20;
                                }
                                jjCheckNAdd(9);
                            }
                            break;
                        case 12:
                            if ((0x2000000020L & l2) != 0) {
                                jjAddStates(31, 32);
                            }
                            break;
                        case 15:
                            // A trailing d, D, f or F (mask 0x5000000050L) ends a float as kind
                            // 21, so '5f' is a float.
                            if ((0x5000000050L & l2) != 0 && kind > 21) {
                                kind = 21;
                            }
                            break;
                        case 16:
                            if ((0x2000000020L & l2) != 0) {
                                jjAddStates(29, 30);
                            }
                            break;
                        case 20:
                            // 'x' or 'X' after a leading '0' opens the hexadecimal digits.
                            if ((0x100000001000000L & l2) != 0) {
                                jjCheckNAdd(21);
                            }
                            break;
                        case 21:
                            // Letters a to f and A to F (mask 0x7e0000007eL) continue a
                            // hexadecimal number.
                            if ((0x7e0000007eL & l2) != 0) {
                                if (kind > 23) {
                                    kind = 23;
                                }
                                jjCheckNAdd(21);
                            }
                            break;
                        case 23:
                            if ((0x7fffffe07fffffeL & l2) != 0) {
                                if (kind > 25) {
                                    kind = 25;
                                }
                                this.jjstateSet[this.jjnewStateCnt++] = 23;
                            }
                            break;
                        case 26:
                            // 'i' then 'd' leads to state 24, which needs '='; for 'id=7' kind 26
                            // ends at position 3, longer than the identifier 'id'.
                            if (this.curChar == 'd') {
                                this.jjstateSet[this.jjnewStateCnt++] = 24;
                            }
                            break;
                        case 27:
                            if (this.curChar == 'i') {
                                this.jjstateSet[this.jjnewStateCnt++] = 26;
                            }
                            break;
                        case 28:
                            if (this.curChar == '_') {
                                jjAddStates(21, 28);
                            }
                            break;
                        case 29:
                            // After the prefix letter a second '_' is required; for '_v_a' the 'a'
                            // then gives kind 24.
                            if (this.curChar == '_') {
                                jjCheckNAdd(30);
                            }
                            break;
                        case 30:
                            if ((0x7fffffe07fffffeL & l2) != 0) {
                                if (kind > 24) {
                                    kind = 24;
                                }
                                jjCheckNAdd(30);
                            }
                            break;
                        case 31:
                            if (this.curChar == 'v') {
                                jjCheckNAdd(29);
                            }
                            break;
                        case 32:
                            if (this.curChar == 's') {
                                jjCheckNAdd(29);
                            }
                            break;
                        case 33:
                            if (this.curChar == 't') {
                                jjCheckNAdd(29);
                            }
                            break;
                        case 34:
                            if (this.curChar == 'u') {
                                jjCheckNAdd(29);
                            }
                            break;
                        case 35:
                            if (this.curChar == 'V') {
                                jjCheckNAdd(29);
                            }
                            break;
                        case 36:
                            if (this.curChar == 'S') {
                                jjCheckNAdd(29);
                            }
                            break;
                        case 37:
                            if (this.curChar == 'T') {
                                jjCheckNAdd(29);
                            }
                            break;
                        case 38:
                            if (this.curChar == 'U') {
                                jjCheckNAdd(29);
                            }
                            break;
                        case 43:
                            if ((0x2000000020L & l2) != 0) {
                                jjAddStates(33, 34);
                            }
                            break;
                        case 47:
                            if ((0x2000000020L & l2) != 0) {
                                jjAddStates(35, 36);
                            }
                            break;
                        case 52:
                            // Letters extend an identifier after a keyword or prefix, as in
                            // 'normal', which outgrows the keyword 'norm'.
                            if ((0x7fffffe07fffffeL & l2) != 0) {
                                if (kind > 20) {
                                    kind = 20;
                                }
                                jjCheckNAdd(9);
                            }
                            if ((0x7fffffe07fffffeL & l2) != 0) {
                                if (kind > 20) {
                                    kind = 20;
                                }
                                jjCheckNAddTwoStates(8, 9);
                            }
                            break;
                        default:
                            break;
                    }
                } while (i != startsAt);
            } else {
                // characters above 127
                int i2Hi = (this.curChar & 255) >> 6;
                long l2 = 1L << (this.curChar & 63);
                // Only the comment body accepts these, through jjbitVec0; in every other state
                // such a character ends the match.
                do {
                    switch (this.jjstateSet[--i]) {
                        case 1:
                            if ((jjbitVec0[i2Hi] & l2) != 0) {
                                jjAddStates(9, 11);
                            }
                            break;
                        default:
                            break;
                    }
                } while (i != startsAt);
            }
            // The smallest kind accepted on this character becomes the longest match so far,
            // ending at curPos.
            if (kind != Integer.MAX_VALUE) {
                this.jjmatchedKind = kind;
                this.jjmatchedPos = curPos;
                kind = Integer.MAX_VALUE;
            }
            curPos++;
            // Swap halves: the successors just collected become the states to step, and the next
            // round writes into the half just read.
            i = this.jjnewStateCnt;
            this.jjnewStateCnt = startsAt;
            startsAt = 52 - startsAt;
            // No successor was added, so nothing longer can match; curPos counts every character
            // read, including the one that failed.
            if (i == startsAt) {
                return curPos;
            }
            try {
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                return curPos;
            }
        }
    }

    /**
     * Rebinds to a new stream and resets matching state; ReInitRounds clears the stamps so no
     * state looks already added.
     */
    public void ReInit(SimpleCharStream stream) {
        this.jjnewStateCnt = 0;
        this.jjmatchedPos = 0;
        this.curLexState = this.defaultLexState;
        this.input_stream = stream;
        ReInitRounds();
    }

    private final void ReInitRounds() {
        // Every entry in jjrounds holds Integer.MIN_VALUE and jjround starts one above it, so the
        // next increment gives a stamp no state carries.
        this.jjround = -2147483647;
        int i2 = 52;
        while (i2-- > 0) {
            this.jjrounds[i2] = Integer.MIN_VALUE;
        }
    }

    public void ReInit(SimpleCharStream stream, int lexState) {
        ReInit(stream);
        SwitchTo(lexState);
    }

    /**
     * Only lexical state 0 exists; any other value throws TokenMgrError and leaves curLexState as
     * it was.
     */
    public void SwitchTo(int lexState) {
        if (lexState >= 1 || lexState < 0) {
            throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
        }
        this.curLexState = lexState;
    }

    /**
     * Builds a Token of jjmatchedKind: kinds with a fixed spelling take it from
     * jjstrLiteralImages, others copy the matched text from the stream, and positions come from
     * the stream's current token bounds.
     */
    private final Token jjFillToken() {
        Token t = Token.newToken(this.jjmatchedKind);
        t.kind = this.jjmatchedKind;
        String im = jjstrLiteralImages[this.jjmatchedKind];

        t.image = im == null ? this.input_stream.GetImage() : im;
        t.beginLine = this.input_stream.getBeginLine();
        t.beginColumn = this.input_stream.getBeginColumn();
        t.endLine = this.input_stream.getEndLine();
        t.endColumn = this.input_stream.getEndColumn();
        return t;
    }

    /**
     * Returns the next token the parser should see. Each pass starts a token, skips blanks, runs
     * the trie and NFA, throws TokenMgrError when nothing matched, and backs up over characters
     * read past the match; it repeats while the kind is not flagged in jjtoToken, so comments are
     * consumed silently.
     */
    public final Token getNextToken() {
        do {
            try {
                // An IOException while skipping blanks is swallowed and the loop restarts at the
                // BeginToken call, where a failure reaches the outer handler.
                while (true) {
                    this.curChar = this.input_stream.BeginToken();
                    try {
                        this.input_stream.backup(0);
                        // skip tabs, carriage returns and spaces
                        while (this.curChar <= 32 && (0x100002200L & (1L << this.curChar)) != 0) {
                            this.curChar = this.input_stream.BeginToken();
                        }
                        break;
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
                // End of input before any token character gives the kind 0 end-of-input token.
                this.jjmatchedKind = 0;
                return jjFillToken();
            }
            // Reset before matching, so an unchanged value afterwards means no rule accepted even
            // one character.
            this.jjmatchedKind = Integer.MAX_VALUE;
            this.jjmatchedPos = 0;
            int curPos = jjMoveStringLiteralDfa0_0();
            // Nothing matched: the error takes the stream's end position, moved past the last
            // character at end of input, and includes the scanned text only when more than one
            // character was read.
            if (this.jjmatchedKind == Integer.MAX_VALUE) {
                int error_line = this.input_stream.getEndLine();
                int error_column = this.input_stream.getEndColumn();
                String error_after = null;
                boolean EOFSeen = false;
                try {
                    // Peek one character to learn whether input has ended, then undo the read.
                    this.input_stream.readChar();
                    this.input_stream.backup(1);
                } catch (IOException e3) {
                    EOFSeen = true;
                    if (curPos <= 1) {
                        error_after = "";
                    } else {
                        error_after = this.input_stream.GetImage();
                    }
                    // At end of input after a line break, the error position moves to column 0 of
                    // the next line; otherwise one column right.
                    if (this.curChar == 10 || this.curChar == 13) {
                        error_line++;
                        error_column = 0;
                    } else {
                        error_column++;
                    }
                }
                if (!EOFSeen) {
                    this.input_stream.backup(1);
                    if (curPos <= 1) {
                        error_after = "";
                    } else {
                        error_after = this.input_stream.GetImage();
                    }
                }
                throw new TokenMgrError(EOFSeen, this.curLexState, error_line, error_column, error_after, this.curChar, 0);
            }
            // The scan read beyond the longest match, so those characters go back to the stream.
            // For '5x', '5' matches as kind 18 at position 0 while two characters were read, so
            // one is backed up and 'x' starts the next token.
            if (this.jjmatchedPos + 1 < curPos) {
                this.input_stream.backup((curPos - this.jjmatchedPos) - 1);
            }
        } while ((jjtoToken[this.jjmatchedKind >> 6] & (1L << (this.jjmatchedKind & 63))) == 0);
        // Only kinds flagged in jjtoToken reach here, including kind 27 for each newline outside a
        // comment.
        return jjFillToken();
    }
}

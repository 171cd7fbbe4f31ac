/*
 * Declares three public static final int constants and has no behaviour.
 */
package kotlinx.coroutines.future.HwS.zzckhghiotgkkchfggtidxi;

public final class syyaqqyrrwyumyjbyylywmjprwyvy {
	public static final int LFRABHUKKB = 1408109062;
	public static final int MDNOWYDPUF = 346900351;
	public static final int QPCLQCWAKC = 1582961311;
}

/**
 * Bit tools for 64-bit boards. LSB_bsf keeps only the lowest set bit with w & -w, multiplies it by
 * a De Bruijn constant and uses the top six bits of the product to index a table. countBits sums
 * bits in parallel in 2-, 4- and 8-bit fields, then adds the bytes with one multiply. getLsb,
 * getMsb and bitCnt build a 65536-entry table on their first call and combine lookups on 16-bit
 * slices; for example, getLsb(0x10000) finds a zero low slice and returns 16 | LSB[1] = 16. getLsb
 * and getMsb return -1 for 0.
 */
public class bits
{
    private static final int[] bsf_index64 = {
        63, 0, 58, 1, 59, 47, 53, 2,
        60, 39, 48, 27, 54, 33, 42, 3,
        61, 51, 37, 40, 49, 18, 28, 20,
        55, 30, 34, 11, 43, 14, 22, 4,
        62, 57, 46, 52, 38, 26, 32, 41,
        50, 36, 17, 19, 29, 10, 13, 21,
        56, 45, 25, 31, 35, 16, 9, 12,
        44, 24, 15, 8, 23, 7, 6, 5};
	private static final long bsf_debruijn64 = 0x07EDD5E59A4E28C2L;

	
	private static final long[] BIT = new long[64];
	
    private static int[] LSB = new int[0];
    private static int[] MSB = new int[0];
    private static int[] BITC = new int[0];
    
    static {
    	for (int i = 0; i < 64; i++)
    		BIT[i] = (1L << i);
    }
    

    public static int LSB_bsf(long w) {
    	long mask = (w & -w);
    	return bsf_index64[(int)((mask * bsf_debruijn64) >>> 58)];  //s >>> n - доп нулли на пустующие слева биты
    }

    public static long getLowestBit(long bb) {
        return (bb & (-bb));
    }
    
    public static int countBits(long w) {
        w = w - ((w >>> 1) & 0x5555555555555555L);
        w = (w & 0x3333333333333333L) + ((w >>> 2) & 0x3333333333333333L);
        w = (w + (w >>> 4)) & 0x0f0f0f0f0f0f0f0fL;
        return (int)((w * 0x0101010101010101L) >>> 56);
    }

    private static int LOW16(long x) {
        return (int)(x & 0xFFFF);
    }

    private static int LOW32(long x) {
        return (int)(x & 0xFFFFFFFF);
    }

    //Least Significant Bit
    public static int getLsb(long bm) {
        if (LSB.length == 0) {
            LSB = new int[65536];
            for (int i = 0; i < 65536; i++) LSB[i] = _slow_lsb(i);
        }
        
        int n = LOW32(bm);
        if (n != 0) {
            if (LOW16(n) != 0) {
                return LSB[LOW16(n)];
            }
            else {
                return 16|LSB[LOW16(n>>>16)];
            }
        }
        else {
            n = (int)(bm >>> 32);
            if (LOW16(n) != 0) {
                return 32|LSB[LOW16(n)];
            }
            else {
                return 48|LSB[LOW16(n>>>16)];
            }
        }
        
    }

    private static int _slow_lsb(long bm) {
        int k = -1;
        while (bm != 0) {
            k++;
            if ((bm & 1L) != 0) {
                break;
            }
            bm >>>= 1;
        }
        return k;
    }

    //Most Significant Bit
    public static int getMsb(long bm) {
        if (MSB.length == 0) {
            MSB = new int[65536];
            for (int i = 0; i < 65536; i++) MSB[i] = _slow_msb(i);
        }
        int msb;
        msb = MSB[LOW16(bm >>> 48)];
        if (msb >= 0) return 48|msb;
        msb = MSB[LOW16(bm >>> 32)];
        if (msb >= 0) return 32|msb;
        msb = MSB[LOW16(bm >>> 16)];
        if (msb >= 0) return 16|msb;
        msb = MSB[LOW16(bm)];
        return msb;
    }

    private static int _slow_msb(long bm) {
        long bit = 0x8000000000000000L;
        int k;
        for (k = 63; k >= 0 ; k--) {
            if ((bm & bit) != 0) {
                break;
            }
            bit = bit >>> 1;
        }
        return k;
    }

    private static int _bitcnt(long bit) {
        int c = 0;
        while (bit != 0) {
            bit = bit & (bit-1);
            c++;
        }
        return c;
    }

    //Count Bit
    public static int bitCnt(long n) {
        if (BITC.length == 0) {
        	BITC = new int[65536];
            for (int i = 0; i < 65536; i++) BITC[i] = _bitcnt(i);
        }
        return (BITC[LOW16(n)] + 
                BITC[LOW16(n>>>16)] + 
                BITC[LOW16(n>>>32)] + 
                BITC[LOW16(n>>>48)]);
    }
}

/*
 * Exercises Money, where every result comes down to one cent count. Strings, decimals, doubles and
 * unit/cent pairs are rounded into cents when built. add, subtract, multiply and divide return new
 * values, while addTo, multiplyBy, subtractFrom and divideBy change the receiver. allocate splits
 * the cents by ratios or into equal parts and hands any remainder to the first parts. Equality,
 * hashing and ordering compare cents alone.
 */
package com.veltelor.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.veltelor.framework.utils.Money;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;

/** Money's rules: rounding into cents, arithmetic, allocation with the spread cents, ordering. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Maps each part to its cent field in order, so whole allocation or sort results can be
     * compared with assertArrayEquals.
     */
    private static long[] cents(Money[] parts) {
        return Arrays.stream(parts).mapToLong(m -> m.cent).toArray();
    }

    @Test
    public void constructionRoundsToCents() {
        // 1.005 sits exactly halfway and goes down to the even 100 cents, while 1.015 on the next
        // line goes up to the even 102.
        assertEquals(100, new Money("1.005").cent);                // half-even
        assertEquals(102, new Money("1.015").cent);
        // An empty string and a null decimal both give zero cents instead of throwing.
        assertEquals(0, new Money("").cent);
        assertEquals(0, new Money((BigDecimal) null).cent);
        // An explicit rounding mode replaces the default: 2.345 becomes 235 under half-up, where
        // half-even would give 234.
        assertEquals(235, new Money(new BigDecimal("2.345"), BigDecimal.ROUND_HALF_UP).cent);
        assertEquals(110, new Money(1.1).cent);
        assertEquals(325, new Money(3, 25).cent);
        // A long argument counts cents, not units, so 5 prints as 0.05.
        assertEquals("0.05", new Money(5L).toString());
    }

    @Test
    public void arithmeticLeavesOperandsOrChangesThisAsNamed() {
        Money a = new Money("10.00"), b = new Money("0.01");
        assertEquals(1001, a.add(b).cent);
        assertEquals(999, a.subtract(b).cent);
        // add and subtract returned new objects, so a still holds its original 1000 cents.
        assertEquals(1000, a.cent);
        assertEquals(125, a.multiply(new BigDecimal("0.125")).cent);
        // 10.00 times 0.0015 is 1.5 cents, which ends on 2 under both half-up and half-even.
        assertEquals(2, a.multiply(new BigDecimal("0.0015")).cent);      // 1.5 -> 2
        assertEquals(1500, a.multiply(1.5).cent);
        // 1000 / 3 is 333.33 cents and the default gives 333, while ROUND_UP on the next line
        // lifts it to 334.
        assertEquals(333, a.divide(new BigDecimal(3)).cent);
        assertEquals(334, a.divide(new BigDecimal(3), BigDecimal.ROUND_UP).cent);
        assertEquals(250, a.divide(4.0).cent);
        assertEquals(1000, a.cent);
        // Each of these methods changes a and returns it, so the chain runs 1000 + 1 = 1001, times
        // 2 = 2002, minus 2 = 2000, halved = 1000, and ends back at the start.
        a.addTo(b).multiplyBy(2L).subtractFrom(new Money(2L)).divideBy(new BigDecimal(2));
        assertEquals(1000, a.cent);
    }

    @Test
    public void allocationSpreadsTheLeftoverCents() {
        // 100 cents in three equal shares leaves one spare cent, which goes to the first part; the
        // ratios 3:7 divide 100 exactly.
        assertArrayEquals(new long[]{34, 33, 33}, cents(new Money(100L).allocate(new long[]{1, 1, 1})));
        assertArrayEquals(new long[]{30, 70}, cents(new Money(100L).allocate(new long[]{3, 7})));
        assertArrayEquals(new long[]{4, 3, 3}, cents(new Money(10L).allocate(3)));
        // past Integer.MAX_VALUE cents the parts must still add up
        long big = 3_000_000_000L;
        assertEquals(big, Arrays.stream(cents(new Money(big).allocate(7))).sum());
        assertEquals(big, Arrays.stream(cents(new Money(big).allocate(new long[]{1, 2, 4}))).sum());
    }

    @Test
    public void orderingAndEqualityGoByCents() {
        Money one = new Money("1.00");
        // Money(1.0) and Money("1.00") both hold 100 cents, so they are equal and hash alike; a
        // String with the same text is never equal.
        assertEquals(one, new Money(1.0));
        assertEquals(one.hashCode(), new Money(100L).hashCode());
        assertNotEquals(one, new Money(101L));
        assertNotEquals(one, "1.00");
        assertEquals(-1, one.compareTo(new Money(101L)));
        // The cast forces the Object overload of compareTo.
        assertEquals(0, one.compareTo((Object) new Money(100L)));
        assertTrue(one.greaterThan(new Money(-100L)));
        Money[] sorted = {new Money(3L), new Money(-1L), new Money(2L)};
        // Arrays.sort depends on Money being Comparable and orders by cents, with negatives first.
        Arrays.sort(sorted);
        assertArrayEquals(new long[]{-1, 2, 3}, cents(sorted));
    }
}

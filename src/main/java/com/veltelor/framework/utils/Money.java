/*
 * Represents an amount as a whole number of cents in a single long, and all arithmetic works on
 * that field. Decimal inputs move the point two places right and then round, half-even unless a
 * mode is given. getAmount and toString convert back with two decimals. add, subtract, multiply,
 * divide and allocate return new instances via newMoneyWithSameCurrency, while addTo,
 * subtractFrom, multiplyBy and divideBy change this object and return it.
 */
package com.veltelor.framework.utils;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 
 * 功能描述：结算的精确度
 *
 */
public class Money implements Serializable, Comparable<Object> {

    /**
     * equals, hashCode and compareTo all read this public field, so changing it on a stored
     * instance changes its position in hashed or sorted collections.
     */
    public long cent;

	public Money() {
	    this(0L);
    }

    public Money(BigDecimal aAmount) {
		this(aAmount == null ? new BigDecimal(0) : aAmount, BigDecimal.ROUND_HALF_EVEN);
    }
    
    public Money(BigDecimal aAmount, int aRoundingMode) {
        // "1.235" becomes 123.5 and half-even gives 124, while "1.225" gives 122. A null amount
        // was already replaced by zero in the one-argument constructor.
        aAmount = aAmount.movePointRight(2);
        this.cent = rounding(aAmount, aRoundingMode);
    }
    
    public Money(String anAmount) {
        // Null or empty text counts as "0". Any other text must parse as a BigDecimal, or
        // NumberFormatException is thrown.
        this(new BigDecimal(TextUtils.isEmpty(anAmount) ? "0" : anAmount));
    }

    public Money(String anAmount, int aRoundingMode) {
        this(new BigDecimal(anAmount), aRoundingMode);
    }

    public Money(long aYuan, int aJiao) {
        // The second argument is reduced modulo 100 before it is added, so (3, 250) gives 350
        // cents.
        this.cent = aYuan * 100 + (aJiao % 100);
    }

    public Money(double aValue) {
        // Math.round rounds half up, so 0.125 becomes 12.5 and then 13 cents.
        this.cent = Math.round(aValue * 100);
    }

    public Money(long aCent) {
        this.cent = aCent;
    }
    
    public Money add(Money aMoney) {
        return newMoneyWithSameCurrency(cent + aMoney.cent);
    }

    public Money addTo(Money aMoney) {
        cent += aMoney.cent;
        return this;
    }
    
    /**
     * 给定比例数组，根据比例大小进行对应的分配
     */
    public Money[] allocate(long[] ratios) {
        int len = ratios.length;
        Money[] monies = new Money[len];
        
        long moneyAmount = cent;
        long ratioTotal = 0;
        // Each share is cent*ratio/ratioTotal with integer division. The cents lost to truncation
        // are then handed out one at a time from the first entry. For example, 100 cents over
        // {1,1,1} gives {34,33,33}.
        for (int i = 0; i < ratios.length; i++) {
            ratioTotal += ratios[i];
        }
        
        for (int i = 0; i < len; i++) {
            monies[i] = newMoneyWithSameCurrency(cent * ratios[i] / ratioTotal);
            moneyAmount -= monies[i].cent;
        }
        
        for (int i = 0; moneyAmount > i; i++) {
            monies[i].cent += 1;
        }
        
        return monies;
    }

    public Money[] allocate(int target) {
        Money[] monies = new Money[target];
        // The first cent%target slots get one extra cent, so 10 cents over 3 gives {4,3,3}. Slots
        // with the same amount share one Money object, so an in-place method on one slot changes
        // all of them.
        long size = cent / target;
        Money lowMoney = newMoneyWithSameCurrency(size);
        Money excessMoney = newMoneyWithSameCurrency(size + 1);
        // The remainder is taken before the cast, so amounts past Integer.MAX_VALUE cents keep
        // their spread cents.
        int excessSize = (int) (cent % target);
        for (int i = 0; i < excessSize; i++) {
            monies[i] = excessMoney;
        }
        for (int i = excessSize; i < target; i++) {
            monies[i] = lowMoney;
        }
        return monies;
    }
    
    public int compareTo(Money aMoney) {
        if (cent < aMoney.cent) {
            return -1;
        } else if (cent == aMoney.cent) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int compareTo(Object o) {
        // A non-Money argument throws ClassCastException.
        return compareTo((Money) o);
    }

    public Money divide(BigDecimal divisor, int roundingMode) {
        BigDecimal target = BigDecimal.valueOf(cent);
        // valueOf(cent) has scale 0, so divide rounds straight to whole cents: 101 cents / 2 with
        // half-even gives 50.
        target = target.divide(divisor, roundingMode);
        return newMoneyWithSameCurrency(target.longValue());
    }

    public Money divide(BigDecimal divisor) {
        return divide(divisor, BigDecimal.ROUND_HALF_EVEN);
    }

    public Money divide(double aValue) {
        // The double quotient is rounded half up, so 5 cents / 2 gives 3, whereas the BigDecimal
        // default gives 2.
        return newMoneyWithSameCurrency(Math.round(cent / aValue));
    }
    
    public Money divideBy(BigDecimal divisor, int aRoundingMode) {
        BigDecimal amount = BigDecimal.valueOf(cent);
        amount = amount.divide(divisor, aRoundingMode);
        this.cent = amount.longValue();
        return this;
    }

    public Money divideBy(BigDecimal divisor) {
        return divideBy(divisor, BigDecimal.ROUND_HALF_EVEN);
    }

    public Money divideBy(double aValue) {
        cent = Math.round(cent / aValue);
        return this;
    }
    
    public String dump() {
        String LINE_SEP = System.getProperty("line.separator");
        StringBuffer result = new StringBuffer();
        result.append("cent = " + cent + LINE_SEP);
        return result.toString();
    }
    
    public boolean equals(Money aMoney) {
        return this.cent == aMoney.cent;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Money && equals((Money) object);
    }

    public BigDecimal getAmount() {
        // Scale 2 turns cents back into a decimal, so 12345 gives 123.45 and -5 gives -0.05.
        return BigDecimal.valueOf(cent, 2);
    }

    public long getCent() {
        return cent;
    }
    
    public boolean greaterThan(Money aMoney) {
        return compareTo(aMoney) > 0;
    }

    @Override
    public int hashCode() {
        return (int) (cent ^ (cent >>> 32));
    }
    
    public Money multiply(BigDecimal multiplicand, int roundingMode) {
        BigDecimal target = BigDecimal.valueOf(cent);
        target = target.multiply(multiplicand);
        // The product keeps the multiplicand's fraction, so 333 × 0.5 = 166.5, which half-even
        // rounds to 166.
        return newMoneyWithSameCurrency(rounding(target, roundingMode));
    }

    public Money multiply(BigDecimal multiplicand) {
        return multiply(multiplicand, BigDecimal.ROUND_HALF_EVEN);
    }

    public Money multiply(double aValue) {
        return newMoneyWithSameCurrency(Math.round(cent * aValue));
    }

    public Money multiply(long amount) {
        return newMoneyWithSameCurrency(cent * amount);
    }
    
    public Money multiplyBy(BigDecimal multiplicand, int aRoundingMode) {
        BigDecimal target = BigDecimal.valueOf(cent);
        target = target.multiply(multiplicand);
        cent = rounding(target, aRoundingMode);
        return this;
    }

    public Money multiplyBy(BigDecimal multiplicand) {
        return multiplyBy(multiplicand, BigDecimal.ROUND_HALF_EVEN);
    }
    
    public Money multiplyBy(double aValue) {
        cent = Math.round(cent * aValue);

        return this;
    }

    public Money multiplyBy(long anAmount) {
        cent *= anAmount;

        return this;
    }
    
    public Money newMoneyWithSameCurrency(long centAmount) {
        Money result = new Money();
        result.cent = centAmount;
        return result;
    }
    
    public long rounding(BigDecimal anAmount, int aRoundingMode) {
        return anAmount.setScale(0, aRoundingMode).longValue();
    }

    /**
     * A null argument leaves cent unchanged.
     */
    public void setAmount(BigDecimal anAmount) {
        if (anAmount != null) {
            anAmount = anAmount.movePointRight(2);
            this.cent = rounding(anAmount, BigDecimal.ROUND_HALF_EVEN);
        }
    }

    public void setCent(long aCentAmount) {
        this.cent = aCentAmount;
    }

    public Money subtract(Money aMoney) {
        return newMoneyWithSameCurrency(cent - aMoney.cent);
    }

    public Money subtractFrom(Money aMoney) {
        cent -= aMoney.cent;
        return this;
    }

    @Override
    public String toString() {
        return getAmount().toString();
    }
    
    public static final long serialVersionUID = 6009335074727417445L;
}

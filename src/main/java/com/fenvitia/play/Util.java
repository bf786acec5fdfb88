package com.fenvitia.play;

final class Util {
    private Util() {
    }

    /**
     * numerator / denominator rounded up, e.g. ceilDivide(1080, 16) == 68.
     */
    static int ceilDivide(int numerator, int denominator) {
        // Needs a positive denominator, and numerator + denominator - 1 must fit in an int.
        return (numerator + denominator - 1) / denominator;
    }
}

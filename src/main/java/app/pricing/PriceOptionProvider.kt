/*
 * Declares a single-method contract that turns ad request parameters into a list of Double-String
 * pairs.
 */
package app.pricing

import android.util.Pair
import io.bidmachine.AdRequestParameters

interface PriceOptionProvider {
    fun getPriceOptions(adRequestParameters: AdRequestParameters): List<Pair<Double, String>>
}

/*
 * Formats amounts and price ranges in a given ISO 4217 currency code, falling back to euro when
 * the code is null or empty. Every formatter goes through createFormat, which builds a
 * locale-dependent DecimalFormat, fixes its fraction digits from the currency and gives the euro
 * its German symbol. An unknown code is reported to Crashlytics and shown as its own text instead
 * of failing the call.
 */
package eu.syrelio.common

import android.content.Context
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object CurrencyFormat {
    private val eurCurrency = Currency.getInstance("EUR")

    @JvmStatic
    fun formatRange(context: Context, currency: String?, a: Double, b: Double, withSymbol: Boolean = true): String {
        // Both ends must lack a fraction, as 10.0 and 15.0 do but 10.0 and 15.5 do not, so a range
        // never mixes "10" with "15.50".
        val wholeNumbers = (a % 1.0 == 0.0) && (b % 1.0 == 0.0)
        val numberFormat = createFormat(currency, withSymbol) as DecimalFormat
        if (wholeNumbers) {
            // Lowering the maximum below the default two digits also lowers the minimum, so 10.0
            // prints as 10.
            numberFormat.maximumFractionDigits = 0
        }
        // strip the left-to-right mark so the currency sign position can be detected
        val pattern = numberFormat.toPattern()
                .replace("\u200E", "")
                .trim()
        // The symbol appears once per range. Whichever end sits next to the symbol in the locale's
        // pattern keeps it, and the other end is formatted without it. For example, 10 and 15
        // become "€10" and "15" with a leading symbol, or "10" and "15 €" with a trailing one.
        val (aStr, bStr) = when {
            pattern.startsWith('\u00A4') -> {
                val aStr = numberFormat.format(a)
                val bNumberFormat =  createFormat(currency, false)
                if (wholeNumbers) {
                    bNumberFormat.maximumFractionDigits = 0
                }
                val bStr = bNumberFormat.format(b)
                Pair(aStr, bStr)
            }
            pattern.endsWith('\u00A4') -> {
                val bStr = numberFormat.format(b)
                val aNumberFormat = createFormat(currency, false)
                if (wholeNumbers) {
                    aNumberFormat.maximumFractionDigits = 0
                }
                val aStr = aNumberFormat.format(a)
                Pair(aStr, bStr)
            }
            else -> {
                // With no symbol in the pattern, as when withSymbol is false, both ends share one
                // format.
                val aStr = numberFormat.format(a)
                val bStr = numberFormat.format(b)
                Pair(aStr, bStr)
            }
        }
       return context.getString(R.string.distance_price_format_range, aStr, bStr)
    }

    /**
     * noSymbol is inverted into createFormat's withSymbol flag.
     */
    @JvmStatic
    @JvmOverloads
    fun formatCurrency(currency: String?,
                       amount: Double,
                       noSymbol: Boolean = false): String = createFormat(currency, !noSymbol).format(amount)


    private fun createFormat(currency: String?, withSymbol: Boolean): NumberFormat {
        val numberFormat = (if (withSymbol) {
           DecimalFormat.getCurrencyInstance()
        } else {
            DecimalFormat.getInstance()
        }) as DecimalFormat
        // decimalFormatSymbols returns a copy, so the changes below take effect only when it is
        // set back on the format.
        val formatSymbols = numberFormat.decimalFormatSymbols
        try {
            val parsedCurrency = resolveCurrency(currency)
            numberFormat.currency = parsedCurrency
            // Currency reports -1 fraction digits for codes without a fixed minor unit, and those
            // fall back to 2.
            val digits = parsedCurrency.defaultFractionDigits.let {
                if (it >= 0) {
                    it
                } else {
                    2
                }
            }
            numberFormat.minimumFractionDigits = digits
            numberFormat.maximumFractionDigits = digits

            if (withSymbol && eurCurrency == parsedCurrency) {
                formatSymbols.currencySymbol = eurCurrency.getSymbol(Locale.GERMANY)
                numberFormat.decimalFormatSymbols = formatSymbols
            }
        } catch (ex: InvalidCurrencyException) {
            // For an unknown code, the format keeps the locale's default currency and caps
            // fractions at two digits.
            FirebaseCrashlytics.getInstance().recordException(ex)
            numberFormat.maximumFractionDigits = 2
            if (withSymbol) {
                val fixedCurrency = currency ?: ""
                formatSymbols.internationalCurrencySymbol = fixedCurrency
                // The raw code becomes the shown symbol, cut to at most three characters, so
                // "ABCDE" shows as "ABC". A null code never reaches this branch, because
                // resolveCurrency maps it to euro.
                val currencySymbol = fixedCurrency.substring(0, Math.min(3, fixedCurrency.length))
                formatSymbols.currencySymbol = currencySymbol
                numberFormat.decimalFormatSymbols = formatSymbols
            }
        }
        return numberFormat
    }

    private fun resolveSymbol(currencyName: String): String {
        val currency = resolveCurrency(currencyName)
        return if (eurCurrency == currency) {
            eurCurrency.getSymbol(Locale.GERMANY)
        } else {
            currency.symbol
        }
    }

    /**
     * Returns the symbol for a code, using the German symbol for euro. If the code is not a valid
     * currency, it returns the code itself.
     */
    @JvmStatic
    fun safeCurrencySymbol(currencyName: String): String {
        return try {
            resolveSymbol(currencyName)
        } catch (ex: InvalidCurrencyException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            currencyName
        }
    }

    /**
     * Null or empty maps to euro. Any other string must be a valid ISO 4217 code; otherwise the
     * lookup error is rethrown as InvalidCurrencyException, which the callers in this object
     * catch.
     */
    private fun resolveCurrency(currency: String?): Currency {
        if (currency == null || currency.isEmpty()) {
            return eurCurrency
        }
        return try {
            Currency.getInstance(currency)
        } catch (ex: IllegalArgumentException) {
            throw InvalidCurrencyException(currency, ex)
        }
    }


    private class InvalidCurrencyException(currency: String, ex: IllegalArgumentException) :
            IllegalStateException("Invalid ISO 4217 currency `$currency`", ex)
}

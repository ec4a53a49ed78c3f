package app.pricing;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import io.bidmachine.AdRequestParameters;

import java.util.List;

import org.junit.Test;

public class PriceOptionProviderTest {

    @Test
    public void aCallersProviderIsCalledWithAndroidPairs() {
        PriceOptionProvider provider = parameters -> List.of(new Pair<>(1.5, "gold"));

        Pair<Double, String> option = provider.getPriceOptions(new AdRequestParameters()).get(0);
        assertEquals(1.5, option.first, 0.0);
        assertEquals("gold", option.second);
    }
}

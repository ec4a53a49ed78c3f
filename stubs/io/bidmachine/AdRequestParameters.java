// Stand-in for the BidMachine SDK's ad request parameters; nothing here calls a member of it.
package io.bidmachine;

public class AdRequestParameters {
}

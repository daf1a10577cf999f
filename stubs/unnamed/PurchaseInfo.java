// Stand-in for the billing library (billing is a service, not rebuilt here): the details of a purchase.
package unnamed;

public class PurchaseInfo {
}

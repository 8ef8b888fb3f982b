/*
 * Stand-in for the Drug Interactions app's content provider (see OtherAppProvider): it knows the
 * drug ids 9001 and 9004.
 */
package standin.otherapps;

import java.util.Set;

public class DrugInteractionsAppProvider extends OtherAppProvider {

	@Override
	Set<Long> knownDrugIds() {
		return Set.of(9001L, 9004L);
	}
}

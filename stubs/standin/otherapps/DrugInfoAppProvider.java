/*
 * Stand-in for the Drug Info app's content provider (see OtherAppProvider): it knows the drug ids
 * 9001 and 9002.
 */
package standin.otherapps;

import java.util.Set;

public class DrugInfoAppProvider extends OtherAppProvider {

	@Override
	Set<Long> knownDrugIds() {
		return Set.of(9001L, 9002L);
	}
}

/*
 * Four outcomes of saving a holding, from plain success to asset-holding cases.
 */
package cyrario.enums;

public enum HoldingSave {
    SUCCESS, ERROR, SUCCESS_WITH_NEW_ASSET_HOLDING, ASSET_HOLDING_ALREADY_IN_USE
}

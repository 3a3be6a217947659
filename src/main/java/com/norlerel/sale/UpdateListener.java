/*
 * Handles a status from the update library: status 5 is ignored, and any other status finishes
 * SaleAc.
 */
package com.norlerel.sale;

class UpdateListener implements com.umeng.update.a_2 {
    private final SaleAc sale;

    UpdateListener(SaleAc sale) {
        this.sale = sale;
    }

    @Override
    public void a(int status) {
        switch (status) {
            case 5:
                break;
            default:
                sale.finish();
                break;
        }
    }
}

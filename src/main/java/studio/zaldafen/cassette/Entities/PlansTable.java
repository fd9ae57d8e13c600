/*
 * ObjectBox entity for one plan: an integer plan_id, prices and duration, plus three text fields,
 * all starting at zero or empty.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class PlansTable {
    @Id
    public long id;
    public int plan_id = 0;
    public String description = "";
    public String image = "";
    public String offer = "";
    public int original_price = 0;
    public int offer_price = 0;
    public int duration = 0;
}

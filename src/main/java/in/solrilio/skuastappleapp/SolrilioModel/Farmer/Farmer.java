/*
 * The field names are the JSON keys Gson reads and writes. Only some fields have accessors: the
 * setters cover the registration values, and the id, first and middle names are read back. Fields
 * never set stay null, and Gson leaves nulls out of its output by default.
 */
package in.solrilio.skuastappleapp.SolrilioModel.Farmer;

/**
 * Farmer account, sent to and read from the server with Gson and stored by SolrilioSP.
 */
public class Farmer {
    String solrilioFarmerId;
    String firstName;
    String middleName;
    String lastName;
    String mobile;
    String email;
    String pass1;

    public String getSolrilioFarmerId() {
        return solrilioFarmerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPass1(String pass1) {
        this.pass1 = pass1;
    }
}

/*
 * Gson reads the states of one country into a list of State objects, each an id and a name as
 * strings.
 */
package app.ralreto.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getStateListByCountry. Like CountryListResponse it has no error flag.
 */
public class StateListResponse {

    /**
     * Null when the states key is absent, so callers iterate only after a null check.
     */
    @SerializedName("states")
    @Expose
    private java.util.List<State> states = null;

    public java.util.List<State> getStates() { return states; }

    public class State {

        @SerializedName("state_id")
        @Expose
        private String stateId;
        @SerializedName("name")
        @Expose
        private String name;

        public String getStateId() { return stateId; }

        public String getName() { return name; }
    }
}

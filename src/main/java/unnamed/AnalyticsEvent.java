package unnamed;

import com.renderedideas.platform.ParamMap;

// One event for the tracker: the page it happened on, what happened, and its label and value if any.
final class AnalyticsEvent extends ParamMap {
	AnalyticsEvent(String page, String action, String label, String value) {
		set("page", page);
		set("action", action);
		// A null label or value is left out of the map rather than stored.
		if (label != null)
			set("label", label);
		if (value != null)
			set("value", value);
	}
}

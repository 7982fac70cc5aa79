package com.torvoria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvoria.data.entities.Suggestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ValidationsUtilsTest {

    @Test
    public void checkUrlMakesBareDomainsLoadable() {
        assertEquals("https://northwind.example", ValidationsUtils.checkUrl("northwind.example"));
        assertEquals("http://northwind.example/a", ValidationsUtils.checkUrl("http://northwind.example/a"));
        assertEquals("", ValidationsUtils.checkUrl(""));
    }

    @Test
    public void domainsDropWwwAndBareDomainsNeedGetDomainName() throws Exception {
        assertEquals("northwind.example", ValidationsUtils.getUrlDomain("https://www.northwind.example/p?q=1"));
        assertEquals("northwind.example", ValidationsUtils.getDomainName("www.northwind.example"));
        // A shared text that is not an address: the presenters catch this and show the homepage.
        try {
            ValidationsUtils.getUrlDomain("look at this");
            throw new AssertionError("no exception");
        } catch (URISyntaxException expected) {
        }
    }

    @Test
    public void onlyCompleteAddressesAreValidUrls() {
        // What the address bar shows for a loaded page: Enter just returns to it.
        assertTrue(ValidationsUtils.isValidUrl("https://northwind.example/p"));
        // Typed text is loaded or searched.
        assertFalse(ValidationsUtils.isValidUrl("northwind.example"));
        assertFalse(ValidationsUtils.isValidUrl("running shoes"));
        assertTrue(ValidationsUtils.isEmptyOrNull("  "));
    }

    @Test
    public void suggestionsThatAreAddressesBecomeLinks() {
        List<Suggestion> list = Suggestion.generateSuggestionsList(Arrays.asList("running shoes", "northwind.example"));
        assertFalse(list.get(0).isLink());
        assertEquals("running shoes", list.get(0).getTitle());
        assertTrue(list.get(1).isLink());
        assertEquals("https://northwind.example", list.get(1).getUrl());
    }
}

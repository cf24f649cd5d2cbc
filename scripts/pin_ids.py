#!/usr/bin/env python3
"""Writes res/values/public.xml and res/values/ids.xml from what res/ defines, so that every
resource keeps the number that the given R.java gives it. Run by the build before aapt."""
import os, re, sys

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')
res = os.path.join(root, 'res')
os.makedirs(os.path.join(root, '..', '..', 'target'), exist_ok=True)  # aapt writes target/resources.ap_
rjava = open(os.path.join(root, 'java', 'com', 'letv', 'epg', 'activity', 'R.java'), encoding='utf-8').read()

ids = {}
for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    for name, value in re.findall(r'int (\w+)=(0x[0-9a-f]+);', body):
        ids[(cls, name)] = value

defined, id_names = set(), set()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'bool': 'bool', 'integer': 'integer'}
for folder in sorted(os.listdir(res)):
    kind = folder.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, f)
        if kind == 'values':
            if f in ('public.xml', 'ids.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            for tag, attrs in re.findall(r'<([\w-]+)\s([^>]*)>', text):
                name = re.search(r'name="([\w.]+)"', attrs)
                if name and tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[tag], name.group(1)))
                elif name and tag == 'item' and 'type="id"' in attrs:
                    id_names.add(name.group(1))
        else:
            defined.add((kind, f.split('.')[0]))
            if f.endswith('.xml'):
                id_names.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))

with open(os.path.join(res, 'values', 'ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(id_names):
        out.write('    <item type="id" name="%s"/>\n' % name)
    out.write('</resources>\n')
defined.update(('id', n) for n in id_names)

with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(defined):
        value = ids.get((kind, name.replace('.', '_')))
        if value:
            out.write('    <public type="%s" name="%s" id="%s"/>\n' % (kind, name, value))
    out.write('</resources>\n')
